/*
 * Runnable that records a screen-view event in Firebase Analytics, named by the activity's current
 * fragment class and by the event name given at construction.
 */
package app.core;

import app.json.parser.UiUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.my.tv.startfmmobile.MainActivity;

public class AnalyticsLogger implements Runnable {
    public final String eventName;
    public final MainActivity activity;

    public AnalyticsLogger(MainActivity mainActivity, String name) {
        activity = mainActivity;
        eventName = name;
    }

    @Override // java.lang.Runnable
    public void run() {
        // currentFragment is read when the task runs and must be non-null at that point.
        UiUtils.logScreenView(FirebaseAnalytics.getInstance(activity), activity.currentFragment.getClass().getSimpleName(), eventName);
    }
}
