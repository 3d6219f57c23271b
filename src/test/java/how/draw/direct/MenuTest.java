/*
 * Tests the toolbar menu items by clicking them on a launched activity. It reads back the intent
 * started, the dialog or toast shown, and the lines logged under the FirebaseAnalytics tag, where
 * each event or screen view is one line.
 */
package how.draw.direct;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 and J11: the toolbar menu and what analytics records. */
public class MenuTest extends AppTestCase {

    /**
     * Returns the next started intent, or null when the click started none.
     */
    private Intent clickMenu(int id) {
        shadowOf(activity).clickMenuItem(id);
        idleUntil(() -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void otherAppsAsksFirstThenOpensTheAuthorsPage() {
        launch();
        // Other apps first asks for confirmation, and its negative button starts nothing.
        assertNull(clickMenu(R.id.btnMenuOtherApps));
        assertEquals(app().getString(R.string.other_apps_message),
                ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickMenu(R.id.btnMenuOtherApps);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.market_author_link),
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Once the screen_view lines are removed, exactly one event remains, so declining logged
        // nothing.
        assertEquals("event click_other_apps []\n", logs("FirebaseAnalytics").replaceAll("screen_view.*\n", ""));
    }

    @Test
    public void shareSendsTheAppsStoreLink() {
        launch();
        Intent chooser = clickMenu(R.id.btnMenuShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=udenity.draw.dogs"));
        assertTrue(logs("FirebaseAnalytics").contains("event click_share"));
    }

    @Test
    public void privacyPolicyOpensInABrowserOrShowsTheToast() {
        launch();
        Intent view = clickMenu(R.id.btnPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue(view.getDataString().startsWith("https://"));
        assertTrue(logs("FirebaseAnalytics").contains("event click_privacy_policy"));

        // startActivity now fails when no activity matches, so nothing starts and the not-found
        // toast shows instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertNull(clickMenu(R.id.btnPrivacyPolicy));
        assertEquals(app().getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachScreenIsLoggedOnceOnFreshCreationOnly() {
        launch();
        open(1);
        // Recreation logs neither screen again, so each screen appears once, in the order it was
        // first shown.
        controller.recreate();
        idleUntil(() -> controller.get().findViewById(R.id.txtSteps) != null);
        assertEquals("screen_view TutorialsFragment class TutorialsFragment\n"
                + "screen_view ImagesFragment class ImagesFragment\n", logs("FirebaseAnalytics"));
    }
}
