package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.my.tv.startfmmobile.MainActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts MainActivity on a screen as the app's senders do, and lets its fetches run to their end. */
public final class AppScreens {

    private AppScreens() {
    }

    /** MainActivity with "req_frag" = code and, when given, "media_id"; answers the screen's fragment (tag = class name). */
    public static <T extends Fragment> T open(int code, String mediaId, Class<T> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", code);
        if (mediaId != null) {
            intent.putExtra("media_id", mediaId);
        }
        return open(intent, screen);
    }

    public static <T extends Fragment> T open(Intent intent, Class<T> screen) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        return screen.cast(activity.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    /** Runs the AsyncTask threads and the paused main looper until done holds; false after about 5 s. */
    public static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
