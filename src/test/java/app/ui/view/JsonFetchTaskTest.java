/*
 * Runs JsonFetchTask against a local HTTP server to see which requests reach the network and how
 * each outcome reaches the callback; a new server starts for each test. The server counts every
 * request in hits and answers JSON holding the path and the hit number, so a reply from the
 * network can be told apart from one kept earlier. Paths ending in /fail get status 500, and paths
 * ending in /empty get an empty body. fetch starts one task, waits through Screens.waitUntil until
 * onSuccess or onError has run, and answers what onResult and onError wrote.
 */
package app.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import ae.admedia.radio1.R;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class JsonFetchTaskTest {

    private HttpServer server;
    /**
     * The server's threads and the test thread both touch it, hence atomic; it needs no reset
     * because JUnit makes a new test instance for each test.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below; a backlog
        // of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            String path = exchange.getRequestURI().getPath();
            int code = path.endsWith("/fail") ? 500 : 200;
            byte[] body = path.endsWith("/empty") ? new byte[0]
                    : ("{\"path\":\"" + path + "\",\"n\":" + hits.get() + "}").getBytes(StandardCharsets.UTF_8);
            // A length of -1 means no body at all, which is how /empty sends an empty reply; a
            // length of 0 would mean a chunked body.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs one fetch to its end and answers "result:<body>" or "error:<message>". */
    private String fetch(int method, String url) throws InterruptedException {
        final StringBuilder outcome = new StringBuilder();
        // A one-element array lets the anonymous callback set the flag that waitUntil polls on the
        // test thread.
        final boolean[] done = new boolean[1];
        new JsonFetchTask(RuntimeEnvironment.getApplication(), method, url, null, new JsonFetchTask.FetchCallback() {
            @Override
            public HashMap<String, String> getHeaders() {
                return new HashMap<>();
            }

            @Override
            public RequestBody getRequestBody() {
                return new FormBody.Builder().add("field", "value").build();
            }

            @Override
            public void onSuccess() {
                // onSuccess only ends the wait; the body itself is expected to arrive through
                // onResult.
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                outcome.append("error:").append(message);
                done[0] = true;
            }

            @Override
            public void onResult(String result) {
                outcome.append("result:").append(result);
            }

            @Override
            public void onStart() {
            }
        }).execute();
        Screens.waitUntil(() -> done[0]);
        return outcome.toString();
    }

    @Test
    public void getIsAnsweredFromTheCacheWithinFiveMinutes() throws Exception {
        // The same URL twice: the second answer must equal the first, still carrying n = 1, and
        // hits stays 1, so the server saw only one request.
        String first = fetch(11011, base + "/plus/category");
        String second = fetch(11011, base + "/plus/category");

        assertEquals("result:{\"path\":\"/plus/category\",\"n\":1}", first);
        assertEquals(first, second);
        assertEquals(1, hits.get());
    }

    @Test
    public void excludedEndpointsAndPostsGoToTheNetwork() throws Exception {
        // /api/show-menu is fetched twice and the second reply carries n = 2, so it came from the
        // server; the two 11111 fetches then bring hits to 4.
        fetch(11011, base + "/api/show-menu");
        String again = fetch(11011, base + "/api/show-menu");
        fetch(11111, base + "/plus/category");
        fetch(11111, base + "/plus/category");

        assertEquals("result:{\"path\":\"/api/show-menu\",\"n\":2}", again);
        assertEquals(4, hits.get());
    }

    @Test
    public void failuresAreReportedByMessage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();

        // Status 500 is expected to give the no-internet text, and an empty body the json-null
        // text.
        assertEquals("error:" + context.getString(R.string.str_error_no_internet), fetch(11011, base + "/fail"));
        assertEquals("error:" + context.getString(R.string.str_error_json_null), fetch(11011, base + "/empty"));
        // A URL that cannot be parsed is expected to reach onError with an empty message.
        assertEquals("error:", fetch(11011, "not a url"));
    }
}
