// Stand-in for the Facebook SDK's AppEventsLogger, which can't be had here: app activation is a no-op.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
