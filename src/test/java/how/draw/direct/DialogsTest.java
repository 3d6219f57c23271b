/*
 * Tests two dialogs. The visibility hint comes with the first tutorial opened, until its OK button
 * stores is_visibility_ui. The rate prompt depends on launch_count and is_rate_app, and its
 * buttons open the market, postpone or decline.
 */
package how.draw.direct;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import how.draw.direct.dialogs.DialogFactory;

import org.junit.Test;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 and J7: the visibility hint and the rate prompt. */
public class DialogsTest extends AppTestCase {

    @Test
    public void visibilityDialogShowsUntilOkIsPressed() {
        launch();
        open(0);
        assertTrue(dialog().isShowing());
        assertEquals(app().getString(R.string.visibility), dialogTitle());
        // The hint's icon is tinted, and its title uses the bold Comfortaa font from the assets.
        assertNotNull(((ImageView) dialog().findViewById(android.R.id.icon)).getColorFilter());
        Typeface bold = Typeface.createFromAsset(app().getAssets(), "fonts/Comfortaa-Bold.ttf");
        assertEquals(bold, ((TextView) dialog().findViewById(R.id.alertTitle)).getTypeface());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getBoolean("is_visibility_ui", false));

        backToGrid();
        // Once the hint is confirmed, opening another tutorial shows no new dialog: the latest one
        // is still the confirmed hint, now dismissed.
        AlertDialog confirmed = dialog();
        open(1);
        assertEquals(confirmed, dialog());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void rateDialogOnEveryThirdLaunchOpensTheMarket() {
        // A stored 3 is one of the counts that bring the prompt, and the prompt cannot be
        // dismissed by cancelling.
        prefs().edit().putInt("launch_count", 3).commit();
        launch();
        assertEquals(app().getString(R.string.rate_app), dialogTitle());
        assertFalse(shadowOf(dialog()).isCancelable());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=udenity.draw.dogs",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("is_rate_app", false));
    }

    @Test
    public void rateDialogStaysAwayOffTheThirdLaunchOrOnceRated() {
        // Without a stored count no prompt shows; a count of 6 would bring it, but is_rate_app
        // suppresses it.
        launch();
        assertNull(dialog());
        controller.destroy();
        prefs().edit().putInt("launch_count", 6).putBoolean("is_rate_app", true).commit();
        launch();
        assertNull(dialog());
    }

    @Test
    public void noThanksStoresRatedAndLaterCountsAgainFromOne() {
        prefs().edit().putInt("launch_count", 4).commit();
        launch();
        // The dialog is shown directly, so the stored count of 4 does not decide whether it
        // appears.
        DialogFactory.createRateDialog(activity).show();
        // Neutral postpones: the count restarts at 1 and rated stays false. Negative declines:
        // rated is stored and no market page opens.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, prefs().getInt("launch_count", 0));
        assertFalse(prefs().getBoolean("is_rate_app", false));

        DialogFactory.createRateDialog(activity).show();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("is_rate_app", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
