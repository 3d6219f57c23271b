/*
 * Wraps a FirebaseAnalytics instance in a process-wide singleton that records screen views and
 * three click events, each with an empty parameter bundle. init must run before getInstance, which
 * otherwise returns null, and later init calls keep the first instance.
 */
package how.draw.direct.utils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class Analytics {

    private static Analytics instance;

    private FirebaseAnalytics analytics;

    private Analytics(final FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public static void init(final FirebaseAnalytics analytics) {
        if (instance == null) {
            instance = new Analytics(analytics);
        }
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void logScreen(final Activity activity, final Fragment fragment) {
        final String screen = fragment.getClass().getSimpleName();
        // The fragment's simple class name serves as both the screen name and the screen class
        // override.
        analytics.setCurrentScreen(activity, screen, screen);
    }

    public void logShare() {
        this.analytics.logEvent("click_share", new Bundle());
    }

    public void logOtherApps() {
        this.analytics.logEvent("click_other_apps", new Bundle());
    }

    public void logPrivacyPolicy() {
        this.analytics.logEvent("click_privacy_policy", new Bundle());
    }

}
