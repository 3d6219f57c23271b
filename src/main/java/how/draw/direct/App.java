/*
 * Sets up the app-wide helpers for analytics, tutorials, preferences and the mobile ads SDK once
 * at process start, then updates a stored launch counter.
 */
package how.draw.direct;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import how.draw.direct.utils.Analytics;
import how.draw.direct.utils.Preferences;
import how.draw.direct.utils.TutorialsLoader;

import java.util.Date;

import udenity.draw.dogs.R;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Analytics.init(FirebaseAnalytics.getInstance(this));
        TutorialsLoader.init(getResources());
        Preferences.init(getSharedPreferences("shared_name", Context.MODE_PRIVATE));

        MobileAds.initialize(this, getString(R.string.admob_application_id));

        // A stored count of -1 leaves both the count and the first-launch time untouched.
        // Otherwise the count goes up by one, and a count that reaches 1 (from a stored 0) also
        // records the current time as the first launch.
        int launchCount = Preferences.getInstance().getLaunchCount();
        if (launchCount != -1) {
            Preferences.getInstance().setLaunchCount(++launchCount);
            if (launchCount == 1) {
                Preferences.getInstance().setFirstLaunchTime(new Date().getTime());
            }
        }
    }
}
