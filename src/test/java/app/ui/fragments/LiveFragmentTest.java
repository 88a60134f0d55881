/*
 * Checks the home page and live playback. It compares each home section's bound rows with what the
 * catalogue file leads the test to expect, then taps items to check which page or player start
 * they cause. It also covers recovery from a failed social feed and a section chain that waits out
 * a pause. Playback tests start SongService by hand from the recorded start intent with
 * runStartedService, then check the player, its data source, the foreground notification and the
 * bottom bar. The static helpers here read the catalogue and collect row texts; other test classes
 * reuse catalogue().
 */
package app.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.failRequestsTo;
import static testutil.Screens.open;
import static testutil.Screens.openPausedWhileLoading;
import static testutil.Screens.shown;
import static testutil.Screens.waitUntil;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ae.admedia.radio1.R;

import app.radio.playback.PlaybackState;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.database.AppDatabase;
import com.my.tv.startfmmobile.services.SongService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Home page (J3) and live radio (J4), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {

    /**
     * The file is read relative to the working directory and parsed afresh on every call, so a
     * test that changes the result changes nothing for other callers.
     */
    static JSONObject catalogue() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.json")), StandardCharsets.UTF_8));
    }

    /** Opens the home page as MainActivity does for code 3 and waits until its section chain has ended. */
    static LiveFragment openHome(Intent intent) throws InterruptedException {
        // putExtra changes and returns the caller's own intent, so the given intent ends up
        // carrying screen code 3.
        LiveFragment live = shown(open(intent.putExtra("req_frag", 3)), LiveFragment.class);
        // The adapter set on the list and the banner pager having children together mark the end
        // of the section chain.
        waitUntil(() -> live.recyclerView.getAdapter() != null && live.viewPager.getChildCount() > 0);
        return live;
    }

    static Intent home() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /** The inner list of the home section with the given header. */
    static RecyclerView section(LiveFragment live, int header) {
        String title = live.activity.getString(header);
        RecyclerView rows = live.recyclerView;
        // Only the attached children of the outer list are searched, so a section that isn't laid
        // out gives the AssertionError below.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text(row, R.id.category_title).equals(title)) {
                RecyclerView inner = row.findViewById(R.id.category_recycler);
                // Measuring the inner list 10000 px wide and at most 1000 px high, then laying it
                // out at that height, lets it lay out its items as children, since texts() reads
                // only attached children.
                inner.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
                inner.layout(0, 0, 10000, inner.getMeasuredHeight());
                return inner;
            }
        }
        throw new AssertionError("No section " + title);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A set collapses duplicate texts and ignores order, so comparisons here check only which
     * distinct texts appear.
     */
    static Set<String> texts(RecyclerView list, int id) {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** Titles (title_ar) of the stand-in's published audios, by id. */
    static Map<String, String> publishedAudios(JSONObject data) throws Exception {
        Map<String, String> out = new HashMap<>();
        JSONArray shows = data.getJSONArray("shows");
        for (int i = 0; i < shows.length(); i++) {
            JSONArray seasons = shows.getJSONObject(i).getJSONArray("seasons");
            for (int j = 0; shows.getJSONObject(i).optString("publish").equals("yes") && j < seasons.length(); j++) {
                JSONArray audios = seasons.getJSONObject(j).getJSONArray("audios");
                for (int k = 0; k < audios.length(); k++) {
                    if (!audios.getJSONObject(k).optString("publish").equals("no")) {
                        out.put(audios.getJSONObject(k).getString("id"), audios.getJSONObject(k).getString("title_ar"));
                    }
                }
            }
        }
        return out;
    }

    /**
     * optString gives an empty string for a missing field, so a show without publish or featured
     * set to "yes" is never counted.
     */
    static List<String> featuredShows(JSONObject data) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray shows = data.getJSONArray("shows");
        for (int i = 0; i < shows.length(); i++) {
            JSONObject show = shows.getJSONObject(i);
            if (show.optString("publish").equals("yes") && show.optString("featured").equals("yes")) {
                out.add(show.getString("id"));
            }
        }
        return out;
    }

    @Test
    public void homePageFillsItsSectionsFromTheServer() throws Exception {
        JSONObject data = catalogue();
        LiveFragment live = openHome(home());

        int banners = 0;
        JSONArray bannerList = data.getJSONArray("banners");
        for (int i = 0; i < bannerList.length(); i++) {
            // Only banners of type home_banner_mobile count towards the pager's expected page
            // count.
            banners += bannerList.getJSONObject(i).getString("type").equals("home_banner_mobile") ? 1 : 0;
        }
        assertEquals(banners, live.viewPager.getAdapter().getCount());

        Set<String> trending = new HashSet<>();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            // The trending category id is taken from the app's own string resource, the same value
            // the screen filters on.
            if (posts.getJSONObject(i).getString("category_id").equals(live.getString(R.string.url_category_id_trending))) {
                trending.add(posts.getJSONObject(i).getString("title_ar"));
            }
        }
        assertEquals(trending, texts(section(live, R.string.header_trending), R.id.media_name));

        // Compared by item count, not by texts, so the section needs only as many items as there
        // are published, featured shows.
        assertEquals(featuredShows(data).size(), section(live, R.string.header_latest_program).getAdapter().getItemCount());

        Set<String> socialTexts = new HashSet<>();
        Set<String> socialLinks = new HashSet<>();
        JSONObject socials = data.getJSONObject("socials");
        // The feed's texts and links from both the "fb" and "tw" arrays must all appear among the
        // social section's cards.
        for (String network : new String[]{"fb", "tw"}) {
            for (int i = 0; i < socials.getJSONArray(network).length(); i++) {
                socialTexts.add(socials.getJSONArray(network).getJSONObject(i).getString("text"));
                socialLinks.add(socials.getJSONArray(network).getJSONObject(i).getString("url"));
            }
        }
        RecyclerView social = section(live, R.string.str_social);
        assertEquals(socialTexts, texts(social, R.id.tweet_text));
        assertEquals(socialLinks, texts(social, R.id.text_link));

        // Every published audio title must appear in the highlights section, and no other title.
        assertEquals(new HashSet<>(publishedAudios(data).values()), texts(section(live, R.string.header_latest_highlights), R.id.media_name));
    }

    @Test
    public void homeSectionItemsOpenTheirPageOrPlay() throws Exception {
        JSONObject data = catalogue();
        LiveFragment live = openHome(home());

        // A programme opens its show's detail page.
        section(live, R.string.header_latest_program).getChildAt(0).performClick();
        // A programme tap must start screen code 10 with the id of one of the featured shows.
        Intent detail = shadowOf(live.activity).getNextStartedActivity();
        assertEquals(10, detail.getIntExtra("req_frag", -1));
        assertTrue(featuredShows(data).contains(detail.getStringExtra("media_id")));

        // A latest audio plays, under its own title.
        View audio = section(live, R.string.header_latest_highlights).getChildAt(0);
        audio.performClick();
        // getNextStartedService removes the earliest recorded start, so it is read straight after
        // the tap it belongs to.
        Intent play = shadowOf(live.activity).getNextStartedService();
        String title = text(audio, R.id.media_name);
        assertEquals(title, publishedAudios(data).get(play.getStringExtra("song_id")));
        assertEquals(title, SongService.currentSongTitle);

        // A trending post with audio opens its dialog, whose play button plays that audio.
        JSONObject post = null;
        // The loop keeps the last trending post that has an audio_id; the catalogue must hold one,
        // or post stays null and the search below fails.
        for (int i = 0; i < data.getJSONArray("posts").length(); i++) {
            JSONObject candidate = data.getJSONArray("posts").getJSONObject(i);
            if (candidate.getString("category_id").equals(live.getString(R.string.url_category_id_trending)) && candidate.has("audio_id")) {
                post = candidate;
            }
        }
        RecyclerView trending = section(live, R.string.header_trending);
        for (int i = 0; i < trending.getChildCount(); i++) {
            if (text(trending.getChildAt(i), R.id.media_name).equals(post.getString("title_ar"))) {
                trending.getChildAt(i).performClick();
            }
        }
        // The post's dialog is taken as the latest dialog shown, so no other dialog may open
        // between the tap and this line.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play).performClick();
        play = shadowOf(live.activity).getNextStartedService();
        assertEquals(post.getString("audio_id"), play.getStringExtra("song_id"));
        assertEquals(post.getString("title_ar"), SongService.currentSongTitle);

        // A Facebook card opens its link (in the web page, the Facebook app being absent).
        RecyclerView social = section(live, R.string.str_social);
        String link = data.getJSONObject("socials").getJSONArray("fb").getJSONObject(0).getString("url");
        for (int i = 0; i < social.getChildCount(); i++) {
            if (text(social.getChildAt(i), R.id.text_link).equals(link)) {
                social.getChildAt(i).performClick();
            }
        }
        Intent web = shadowOf(live.activity).getNextStartedActivity();
        // The card tap must start screen code 22 with the card's link passed as media_id.
        assertEquals(22, web.getIntExtra("req_frag", -1));
        assertEquals(link, web.getStringExtra("media_id"));
    }

    @Test
    public void aFailedSocialFeedOffersARetryThatFillsThePage() throws Exception {
        // An empty cache, as on a first start, so the feed is asked of the network.
        AppDatabase.instance = null;
        // A one-element array lets the lambdas read a fragment that is assigned inside the try
        // block.
        LiveFragment[] live = new LiveFragment[1];
        // Requests to that host fail only while the block is open, so the first load ends in the
        // error view and the retry below can reach the network.
        try (AutoCloseable offline = failRequestsTo("radio.example")) {
            live[0] = shown(open(home().putExtra("req_frag", 3)), LiveFragment.class);
            waitUntil(() -> live[0].errorView.getVisibility() == View.VISIBLE);
        }
        assertEquals(View.GONE, live[0].progressBar.getVisibility());
        assertEquals(View.VISIBLE, live[0].errorView.retryButton.getVisibility());

        live[0].errorView.retryButton.performClick();
        waitUntil(() -> live[0].recyclerView.getAdapter() != null);
        assertEquals(View.GONE, live[0].errorView.getVisibility());
        assertEquals(View.VISIBLE, live[0].parentLayout.getVisibility());
        // section() throws when no social section is bound, so this call is itself the check that
        // the retry filled the page.
        section(live[0], R.string.str_social);
    }

    @Test
    public void sectionsCutByAPauseLoadOnlyAfterTheResume() throws Exception {
        ActivityController<MainActivity> controller = openPausedWhileLoading(home().putExtra("req_frag", 3));
        LiveFragment live = shown(controller.get(), LiveFragment.class);
        // About 3 s pass while paused: the section chain stays where the pause cut it.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A null adapter with a visible progress bar shows that the chain stopped at the pause.
        assertNull(live.recyclerView.getAdapter());
        assertEquals(View.VISIBLE, live.progressBar.getVisibility());

        controller.resume();
        waitUntil(() -> live.recyclerView.getAdapter() != null && live.viewPager.getChildCount() > 0);
        assertEquals(View.VISIBLE, live.parentLayout.getVisibility());
        assertEquals(View.GONE, live.progressBar.getVisibility());
    }

    /** Runs the service the app asked to start, as the system would. */
    static ServiceController<SongService> runStartedService(MainActivity main) {
        // Robolectric only records the start, so the helper checks that it targets SongService and
        // then builds the service from that same intent.
        Intent start = shadowOf(main).getNextStartedService();
        assertEquals(SongService.class.getName(), start.getComponent().getClassName());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(main.getPackageName(), SongService.class.getName());
        // Lists SongService as running in the shadow ActivityManager, for app code that asks the
        // system which services are running.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        // Creates the service and delivers the start intent once, with flags 0 and start id 1.
        return Robolectric.buildService(SongService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void livePlayStreamsTheServersUrlPostsTheNotificationAndPausesFromTheBottomBar() throws Exception {
        String stream = catalogue().getJSONObject("channel").getString("live_stream");
        // Every source reports a 3600000 ms (one hour) duration, so preparing the shadow player
        // succeeds and playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        LiveFragment live = openHome(home());

        live.playButton.performClick();
        SongService service = runStartedService(live.activity).get();
        waitUntil(() -> service.mediaPlayer.isPlaying());

        // The player must be set to exactly the live_stream URL from the catalogue's channel.
        assertEquals(DataSource.toDataSource(stream), shadowOf(service.mediaPlayer).getDataSource());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(SongService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // The notification's RemoteViews are inflated into a plain FrameLayout so its text and
        // buttons can be read.
        View shown = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals(live.headerName.getText().toString(), ((TextView) shown.findViewById(R.id.textSongName)).getText().toString());
        assertEquals(View.VISIBLE, live.bottomView.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, live.bottomView.playPauseButton.getVisibility());

        live.bottomView.playPauseButton.performClick();
        waitUntil(() -> !service.mediaPlayer.isPlaying());
        // The bottom bar's pause must also set the static PlaybackState.paused flag.
        assertTrue(PlaybackState.paused);
        shown = shadowOf(service).getLastForegroundNotification().contentView.apply(service, new FrameLayout(service));
        // The notification posted after the pause must show its play button.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.btnPlay).getVisibility());
    }

    @Test
    public void aStreamReplyWithoutAUrlGivesTheErrorState() throws Exception {
        // A notification for an audio the server has no stream for.
        LiveFragment live = openHome(home().putExtra("notification_type", 3).putExtra("media_id", "no-such-audio"));
        runStartedService(live.activity);

        // The bottom bar stops the service and hides the player.
        Intent[] stop = new Intent[1];
        // getNextStoppedService removes what it returns, so the first stop found is kept in
        // stop[0] and later polls don't lose it.
        waitUntil(() -> stop[0] != null || (stop[0] = shadowOf(live.activity).getNextStoppedService()) != null);
        assertEquals(SongService.class.getName(), stop[0].getComponent().getClassName());
        assertEquals(View.GONE, live.bottomView.playerLayout.getVisibility());
    }

    @Test
    public void anEpisodeStoppedWithoutANetworkStillReleasesItsPlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        LiveFragment live = openHome(home().putExtra("notification_type", 3).putExtra("media_id", "601"));
        ServiceController<SongService> controller = runStartedService(live.activity);
        SongService service = controller.get();
        // The episode must be playing before the service is destroyed, so the release being
        // checked is that of a started player.
        waitUntil(() -> service.mediaPlayer.isPlaying());

        // No route to the backend: the settings fetch and the completion report both fail.
        try (AutoCloseable offline = failRequestsTo("admin.mediaplatform.example")) {
            // The service is destroyed while requests to the backend fail, so its network steps on
            // teardown fail too.
            controller.destroy();
            // A null mediaPlayer shows that the player was released even though those requests
            // failed.
            waitUntil(() -> service.mediaPlayer == null);
        }
    }

    @Test
    public void liveStoppedBeforeItsStreamArrivesEndsQuietly() throws Exception {
        LiveFragment live = openHome(home());
        live.playButton.performClick();
        ServiceController<SongService> controller = runStartedService(live.activity);
        // Destroyed straight after the start, before the stream has been fetched.
        controller.destroy();

        SongService service = controller.get();
        // The stream fetch, currentTask, still runs to the end; once it has finished, mediaPlayer
        // must still be null, so no player is created after the destroy.
        waitUntil(() -> service.currentTask.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(service.mediaPlayer);
    }
}
