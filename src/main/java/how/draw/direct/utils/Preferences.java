/*
 * Wraps a SharedPreferences store in a process-wide singleton with typed getters and setters for
 * the launch count, the interstitial wait count, the first launch time and two flags. init must be
 * called before getInstance, which throws otherwise, and only the first init's store is kept. Each
 * setter goes through a private helper that opens an editor and applies one value.
 */
package how.draw.direct.utils;

import android.content.SharedPreferences;

public final class Preferences {

    private static Preferences instance;

    private SharedPreferences prefs;

    private Preferences(final SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static void init(final SharedPreferences prefs) {
        if (instance == null) {
            instance = new Preferences(prefs);
        }
    }

    public static Preferences getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new NullPointerException("Loader instance is null");
        }
    }

    /**
     * Returns 0 when nothing is stored, which the rate check in the tutorials screen treats as
     * divisible by three.
     */
    public int getLaunchCount() {
        return getInt("launch_count", 0);
    }

    public void setLaunchCount(final int count) {
        putInt("launch_count", count);
    }

    public int getInterstitialWaitCount() {
        return getInt("interstitial_wait_count", 0);
    }

    public void setInterstitialWaitCount(final int count) {
        putInt("interstitial_wait_count", count);
    }

    public void setFirstLaunchTime(final long time) {
        putLong("first_launch_time", time);
    }

    public boolean isRateApp() {
        return getBoolean("is_rate_app", false);
    }

    public void setRateApp(final boolean isRateApp) {
        putBoolean("is_rate_app", isRateApp);
    }

    public boolean isVisibilityUi() {
        return getBoolean("is_visibility_ui", false);
    }

    public void setVisibilityUi(final boolean isVisibilityUi) {
        putBoolean("is_visibility_ui", isVisibilityUi);
    }

    private int getInt(final String key, final int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    private void putInt(final String key, final int value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following getter sees the new value without waiting on I/O.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void putLong(final String key, final long value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    private boolean getBoolean(final String key, final boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    private void putBoolean(final String key, final boolean value) {
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
