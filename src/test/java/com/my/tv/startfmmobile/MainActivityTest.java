/*
 * Drives MainActivity under Robolectric through Screens. The tests cover the analytics screen view
 * of a titled screen, the req_frag that each top and bottom bar button starts, recreation, back on
 * the landscape home page, and back from a show opened by a notification. Robolectric does not run
 * the activities that are started, so target reads the next started intent from the shadow and
 * answers its req_frag; this shows where a tap leads without opening it. Analytics events are read
 * back from the device log, where FirebaseAnalytics writes them.
 */
package com.my.tv.startfmmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.open;
import static testutil.Screens.shown;

import ae.admedia.radio1.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.fragments.ScheduleFragment;
import app.ui.fragments.ShowDetailFragment;

import com.my.tv.startfmmobile.views.PageBottomView;
import com.my.tv.startfmmobile.views.PageTopView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Taps the view and answers the req_frag of the MainActivity it starts. */
    private static int target(MainActivity activity, View button) {
        button.performClick();
        // getNextStartedActivity consumes the intent it answers, so each tap needs exactly one
        // call; -1 means the extra was absent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next.getIntExtra("req_frag", -1);
    }

    @Test
    public void aTitledScreenLogsItsScreenViewAfterTwoSeconds() {
        open(7, null, -1);
        // The main looper is paused, so time only passes here: 1900 ms is just short of the
        // two-second delay, and the 200 ms below bring the total to 2100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, logs.size());
        // The checks below rely on the Bundle's string form, which lists its entries as key=value.
        assertTrue(logs.get(0).msg, logs.get(0).msg.startsWith("screen_view "));
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("screen_name=Schedule - Radio 1"));
        assertTrue(logs.get(0).msg, logs.get(0).msg.contains("screen_class=ScheduleFragment"));
    }

    @Test
    public void eachBarButtonOpensItsScreen() {
        MainActivity schedule = open(7, null, -1);
        View page = shown(schedule, ScheduleFragment.class).getView();
        PageBottomView bottom = page.findViewById(R.id.page_bottom_view);
        PageTopView top = page.findViewById(R.id.page_top_view);

        // Each tap is expected to start MainActivity again with its screen's code; the schedule
        // activity itself stays open until its own screen is the target.
        assertEquals(3, target(schedule, bottom.homeButton));
        assertEquals(1, target(schedule, bottom.showsButton));
        assertEquals(20, target(schedule, bottom.catchupButton));
        assertEquals(5, target(schedule, bottom.winButton));
        assertEquals(2, target(schedule, bottom.infoButton));
        assertEquals(21, target(schedule, bottom.moreButton));
        assertEquals(4, target(schedule, bottom.profileButton));
        assertEquals(6, target(schedule, top.searchButton));
        assertFalse(schedule.isFinishing());
        // The screen already shown is opened anew in place of this one.
        assertEquals(7, target(schedule, top.scheduleButton));
        assertTrue(schedule.isFinishing());
    }

    @Test
    public void aRecreatedActivityShowsItsRestoredScreenOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 7)).setup();
        MainActivity again = controller.recreate().get();

        // After recreate, the fragment manager restores the old fragment; counting fragments in
        // fragment_container catches a second copy added on top of the restored one.
        int screens = 0;
        for (Fragment fragment : again.getSupportFragmentManager().getFragments()) {
            screens += fragment.getId() == R.id.fragment_container ? 1 : 0;
        }
        assertEquals(1, screens);
        // currentFragment must be the restored instance, the same object that is found by tag.
        assertSame(shown(again, ScheduleFragment.class), again.currentFragment);
    }

    @Test
    @Config(qualifiers = "land")
    public void backOnTheLandscapeHomePageTurnsItToPortrait() {
        MainActivity home = open(3, null, -1);
        home.onBackPressed();
        // Back is expected to ask for portrait and to keep the activity open instead of finishing
        // it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backFromAShowOpenedByANotificationGoesHome() {
        MainActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("req_frag", 10)
                .putExtra("media_id", "5").putExtra("from_notification", true));
        View page = shown(detail, ShowDetailFragment.class).getView();
        PageTopView top = page.findViewById(R.id.page_top_view);
        // With from_notification set, the back button must be shown, and tapping it must start
        // req_frag 3 and finish this activity.
        assertEquals(View.VISIBLE, top.backButton.getVisibility());

        assertEquals(3, target(detail, top.backButton));
        assertTrue(detail.isFinishing());
    }
}
