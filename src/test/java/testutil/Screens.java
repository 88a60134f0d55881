package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.model.UserModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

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
        return open(intent);
    }

    /** MainActivity started with the intent and taken through its setup. */
    public static MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The screen's fragment (tag = class name) of MainActivity opened with req_frag = code and media_id when given. */
    public static <T extends Fragment> T open(int code, String mediaId, Class<T> screen) {
        return shown(open(code, mediaId, -1), screen);
    }

    /** The fragment that MainActivity shows for that screen (tag = class name). */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> screen) {
        return screen.cast(main.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    /** Stores the session the login screen leaves for the stand-in's verified user (id 1). */
    public static void signInTheVerifiedUser() {
        UserModel user = new UserModel();
        user.id = "1";
        user.userEmail = "verified@example.com";
        user.token = "tok-verified-1";
        MyApplication.getInstance().getComponent().saveSession(user);
    }

    /**
     * Lets background threads end and the main looper run until done holds; fails the test with an
     * AssertionError when it does not hold after about 10 s.
     */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("the awaited condition did not hold within about 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
