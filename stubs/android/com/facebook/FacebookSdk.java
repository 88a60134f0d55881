// Stand-in for the Facebook SDK's FacebookSdk, which can't be had here: the app only initializes it.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing; the real SDK initializes itself here.
     */
    public static void sdkInitialize(Context context) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
