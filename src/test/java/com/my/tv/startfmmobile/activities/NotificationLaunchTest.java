/*
 * Checks how SplashActivity, started with a push's data as extras, turns them into the intent for
 * MainActivity, and which screen that intent opens. tap builds the splash with channel_id 164 and
 * season_id 51 plus the optional ids, takes the intent it starts at once, and checks what every
 * such hand-off shares. That shared part is: the splash finishes, the target is MainActivity,
 * from_notification and data_type 3 are set, the season id is passed on, and
 * FLAG_ACTIVITY_CLEAR_TOP is present. The test then checks req_frag, notification_type and
 * media_id, and opens the intent to find the expected fragment.
 */
package com.my.tv.startfmmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ui.fragments.LiveFragment;
import app.ui.fragments.ShowDetailFragment;

import com.my.tv.startfmmobile.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class NotificationLaunchTest {

    /** Starts the splash as a notification tap does, with the push's data as extras. */
    private static Intent tap(String audioId, String showId) {
        Intent extras = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("channel_id", "164").putExtra("season_id", "51");
        // A null id is left out of the extras entirely, unlike the text "null" used in the test.
        if (audioId != null) extras.putExtra("audio_id", audioId);
        if (showId != null) extras.putExtra("show_id", showId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, extras).setup().get();
        // No looper time has passed: the menu fetch and its 2 s delay are skipped.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_notification", false));
        assertEquals(3, next.getIntExtra("data_type", -1));
        assertEquals("51", next.getStringExtra("season_id"));
        // The check is bitwise, since the intent can carry other flags as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return next;
    }

    private static void assertOpens(Intent intent, Class<? extends Fragment> fragment) {
        // shown looks the fragment up with its class name as the tag, so null means that screen
        // was not placed.
        assertNotNull(Screens.shown(Screens.open(intent), fragment));
    }

    @Test
    public void eachNotificationOpensItsScreenWithItsId() {
        // audio_id wins over show_id: the home page with the audio.
        Intent audio = tap("501", "5");
        assertEquals(3, audio.getIntExtra("req_frag", -1));
        assertEquals(3, audio.getIntExtra("notification_type", -1));
        assertEquals("501", audio.getStringExtra("media_id"));
        assertOpens(audio, LiveFragment.class);

        // show_id (audio given as the text "null"): the show's detail.
        Intent show = tap("null", "5");
        assertEquals(10, show.getIntExtra("req_frag", -1));
        assertEquals(1, show.getIntExtra("notification_type", -1));
        assertEquals("5", show.getStringExtra("media_id"));
        assertOpens(show, ShowDetailFragment.class);

        // Only the channel: the home page with the channel.
        Intent channel = tap(null, "");
        // The empty show_id passed above is expected to count as absent, just like the missing
        // audio_id, leaving the channel as the target.
        assertEquals(3, channel.getIntExtra("req_frag", -1));
        assertEquals(2, channel.getIntExtra("notification_type", -1));
        assertEquals("164", channel.getStringExtra("media_id"));
        assertOpens(channel, LiveFragment.class);
    }
}
