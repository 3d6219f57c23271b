// Stand-in for Crashlytics (not served here): exceptions go to the Android log, nothing is uploaded.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {

    private Crashlytics() {
    }

    public static void logException(Throwable t) {
        if (t == null) {
            return;
        }
        Log.e("Crashlytics", "logException", t);
    }
}
