/*
 * Helpers for the Robolectric tests. open builds MainActivity from the extras that the app's own
 * senders use, and shown finds the fragment placed under its class name. waitUntil interleaves
 * real sleeps with main-looper time, so both background threads and posted callbacks make
 * progress. The rest change the environment: a stored session, a JVM-wide proxy selector that
 * makes one host unreachable, and an executor hook that holds AsyncTask work until a handle is
 * closed. The proxy and executor changes are global, so each handle must be closed, best by
 * try-with-resources, before the next test runs.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.model.UserModel;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Opens a screen as the app's senders do and waits for the fetches it starts. */
public final class Screens {

    private Screens() {
    }

    /** MainActivity with req_frag = code, and media_id / data_type when given (null / -1: left out). */
    public static MainActivity open(int code, String mediaId, int dataType) {
        // -1 and null mark an extra to leave out, so a data_type of -1 cannot be sent through this
        // method.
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
        // setup takes the activity through create, start, postCreate, resume and visible before it
        // is returned.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The screen's fragment (tag = class name) of MainActivity opened with req_frag = code and media_id when given. */
    public static <T extends Fragment> T open(int code, String mediaId, Class<T> screen) {
        return shown(open(code, mediaId, -1), screen);
    }

    /** The fragment that MainActivity shows for that screen (tag = class name). */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> screen) {
        // Class.cast passes null through, so a missing tag answers null rather than throwing; a
        // fragment of another class under that tag throws ClassCastException.
        return screen.cast(main.getSupportFragmentManager().findFragmentByTag(screen.getName()));
    }

    /** Stores the session the login screen leaves for the stand-in's verified user (id 1). */
    public static void signInTheVerifiedUser() {
        UserModel user = new UserModel();
        // BackendStub keeps a catalogue user's token only when the catalogue names one and
        // otherwise makes a random one, and it accepts tokens only from verified users. This
        // session therefore works against it only if the catalogue's user 1 is verified and
        // carries this token.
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
        // 500 rounds of 20 ms sleep make about 10 s of real time; each round also advances the
        // paused main looper by 100 ms, so posts delayed by up to 50 s of looper time can still
        // run.
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("the awaited condition did not hold within about 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Runs whatever is already due once more, also when done held from the start and the loop
        // never ran.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes every connection to host fail, as without a network, until the answered handle is closed. */
    public static AutoCloseable failRequestsTo(String host) {
        ProxySelector normal = ProxySelector.getDefault();
        // The proxy's address is left unresolved and the .invalid name never resolves, so a
        // connection through this proxy fails as it would without a network.
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only this host goes to the dead proxy; every other URI goes through the selector
                // that was in place before, so local test servers still answer.
                return host.equals(uri.getHost()) ? List.of(nowhere) : normal.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException failure) {
            }
        });
        return () -> ProxySelector.setDefault(normal);
    }

    /**
     * Holds the background work of the AsyncTasks started from now on, as a slow network would,
     * until the answered handle is closed; closing runs what was held (a cancelled task does
     * nothing) and lets later tasks run at once.
     */
    public static AutoCloseable holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Robolectric's paused AsyncTask shadow hands each task's background runnable to this
        // executor, which only stores it.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            // The hook is removed before the held work is passed on, so tasks started from this
            // point on run at once; the held runnables go to the real thread pool in the order
            // they were started.
            ShadowPausedAsyncTask.overrideExecutor(null);
            held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        };
    }

    /** MainActivity started with the intent and paused before the background work of its tasks ran. */
    public static ActivityController<MainActivity> openPausedWhileLoading(Intent intent) throws Exception {
        // The return value is computed before close runs, so the activity is already paused when
        // its held work reaches the thread pool; results then wait on the paused main looper until
        // the test idles it.
        try (AutoCloseable slow = holdTasks()) {
            return Robolectric.buildActivity(MainActivity.class, intent).setup().pause();
        }
    }
}
