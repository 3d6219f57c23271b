/*
 * Static logging helpers: logException reports the throwable to Crashlytics, and both methods
 * return -1 to callers.
 */
package how.draw.direct.utils.logging;

import com.crashlytics.android.Crashlytics;

public final class LogHelper {

    public static int logException(String tag, String context, Throwable t) {
        Crashlytics.logException(t);
        return -1;
    }

    public static int logEvent(String tag, String context) {
        return -1;
    }

}
