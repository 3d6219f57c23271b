/*
 * Tests the launch counter App keeps in launch_count: onCreate adds one to a stored count, records
 * first_launch_time only when the stored count was 0, and leaves -1 as it is.
 */
package how.draw.direct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2: the manifest's App counts launches. */
public class AppTest extends AppTestCase {

    private int launchWith(int stored) {
        // Clearing first removes first_launch_time, so the test can check that a later launch does
        // not write it.
        prefs().edit().clear().putInt("launch_count", stored).commit();
        ((App) app()).onCreate();
        return prefs().getInt("launch_count", 0);
    }

    @Test
    public void firstLaunchCountsOneAndRecordsItsTime() {
        assertTrue(app() instanceof App);
        assertEquals(1, launchWith(0));
        assertTrue(prefs().getLong("first_launch_time", 0) > 0);
    }

    @Test
    public void laterLaunchCountsOnAndMinusOneStopsCounting() {
        assertEquals(6, launchWith(5));
        assertFalse(prefs().contains("first_launch_time"));
        assertEquals(-1, launchWith(-1));
    }
}
