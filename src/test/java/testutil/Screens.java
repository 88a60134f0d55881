package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.my.tv.startfmmobile.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a screen as the app's senders do and waits for the fetches it starts. */
public final class Screens {

    private Screens() {
    }

    /** MainActivity with req_frag = code, and media_id / data_type when given (null / -1: left out). */
    public static MainActivity open(int code, String mediaId, int dataType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", code);
        if (mediaId != null) {
            intent.putExtra("media_id", mediaId);
        }
        if (dataType != -1) {
            intent.putExtra("data_type", dataType);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Lets background fetches end and the main looper run until done holds (at most about 10 s). */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("the screen was not filled in time");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
