/*
 * Checks SplashActivity as the launcher opens it. launchSplash, which RunApp also uses, polls the
 * shadow for a started intent through Screens.waitUntil, so background fetches and posted delays
 * get time to run, and it requires the splash to be finishing. The test then reads the win flag
 * stored in the prefs and checks that the hand-off opens MainActivity on LiveFragment.
 */
package com.my.tv.startfmmobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.ui.fragments.LiveFragment;

import com.my.tv.startfmmobile.MainActivity;
import com.my.tv.startfmmobile.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.Screens;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the splash as the launcher does and answers the intent it hands on, once its fetch has ended. */
    static Intent launchSplash() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it answers, so the intent is kept in next the
        // moment it appears.
        Screens.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void launcherStoresTheWinFlagAndHandsOnToTheHomePage() throws Exception {
        Intent next = launchSplash();

        // The stand-in's catalogue has a competition running, so its menu reply turns the Win tab on.
        assertTrue(MyApplication.getInstance().getComponent().prefs.getBoolean("key_win_visibility", false));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(Screens.shown(Screens.open(next), LiveFragment.class));
    }
}
