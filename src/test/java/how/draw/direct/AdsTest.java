/*
 * Drives the banner, the interstitial and the consent form through launched activities. It sets
 * in_eea_or_unknown and consent_status in the consent file before launch, reads the banner's last
 * request back through its AdMob extras, and reads the interstitial's progress from
 * interstitial_wait_count. A request with no npa extra is personalized, and one with "1" is not.
 */
package how.draw.direct;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;

import udenity.draw.dogs.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9 and J10: the banner, the interstitial and the consent that decides their personalization. */
public class AdsTest extends AppTestCase {

    private void inEea(String status) {
        consent().edit().putBoolean("in_eea_or_unknown", true).putString("consent_status", status).commit();
    }

    private AdView banner() {
        return (AdView) ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildAt(0);
    }

    /** The banner's last request's npa extra, "none" when nothing was requested yet. */
    private String npa() {
        AdRequest request = banner().getLastRequest();
        if (request == null) {
            return "none";
        }
        // Three results: "none" when no request was made, null when the request carries no npa,
        // and the extra's text otherwise.
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        return extras == null ? null : extras.getString("npa");
    }

    private void broadcastConnectivity() {
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // An always-true condition makes idleUntil run the main looper exactly once.
        idleUntil(() -> true);
    }

    @Test
    public void bannerIsReservedAndFollowsTheActivityOutsideTheEeaPersonalized() {
        launch();
        int height = activity.findViewById(R.id.adViewContainer).getLayoutParams().height;
        assertTrue(height > 0);
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), height);
        assertEquals("resumed", banner().getState());
        assertNull(npa());
        controller.pause();
        assertEquals("paused", banner().getState());
        controller.resume();
        assertEquals("resumed", banner().getState());
        AdView banner = banner();
        controller.pause().stop().destroy();
        assertEquals("destroyed", banner.getState());
    }

    @Test
    public void interstitialShowsOnTheThirdFreshOpeningAndClosingStartsAgain() {
        // Stored 1: the first opening shows only the visibility hint, the second is the third
        // counted and shows the ad, and closing the ad with its positive button resets the count
        // to 0.
        prefs().edit().putInt("interstitial_wait_count", 1).commit();
        launch();
        open(0);
        assertEquals(activity.getString(R.string.visibility), dialogTitle());
        backToGrid();
        open(1);
        assertEquals("Ad", dialogTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, prefs().getInt("interstitial_wait_count", -1));

        // Stored 2, so the next opening shows the ad; recreating while it is open leaves the count
        // at 3, since recreation is no fresh opening and the ad was not closed.
        prefs().edit().putInt("interstitial_wait_count", 2).commit();
        backToGrid();
        open(2);
        assertEquals("Ad", dialogTitle());
        controller.recreate();
        activity = controller.get();
        idleUntil(() -> activity.findViewById(R.id.txtSteps) != null);
        assertEquals(3, prefs().getInt("interstitial_wait_count", -1));
    }

    @Test
    public void eeaConsentChoosesPersonalizationWhichSurvivesRecreation() {
        // PERSONALIZED gives a request without npa, NON_PERSONALIZED gives one with "1", and the
        // saved state then holds false for show_personal_ads_key.
        inEea("PERSONALIZED");
        launch();
        assertNull(npa());
        controller.pause().stop().destroy();

        inEea("NON_PERSONALIZED");
        launch();
        assertEquals("1", npa());
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        assertFalse(saved.getBoolean("show_personal_ads_key"));

        // With consent now UNKNOWN, the activity restored from that bundle makes no request and
        // saves false again.
        inEea("UNKNOWN");
        controller = Robolectric.buildActivity(AppHostActivity.class).setup(saved);
        activity = controller.get();
        assertEquals("none", npa());
        Bundle again = new Bundle();
        controller.saveInstanceState(again);
        assertFalse(again.getBoolean("show_personal_ads_key"));
    }

    @Test
    public void unknownConsentShowsTheFormAndNoAdLoadsBeforeTheChoice() {
        inEea("UNKNOWN");
        // A count of 2 would make the next opening show the ad, yet the visibility hint shows
        // instead, because nothing loads before the choice.
        prefs().edit().putInt("interstitial_wait_count", 2).commit();
        launch();
        AlertDialog form = dialog();
        assertEquals("privacy-policy.example", dialogTitle());
        assertEquals("none", npa());
        open(0);
        assertEquals(activity.getString(R.string.visibility), dialogTitle());

        // The form's negative button means non-personalized: the banner then requests with npa
        // "1", and the status is stored.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        assertEquals("1", npa());
        assertEquals("NON_PERSONALIZED", consent().getString("consent_status", null));
    }

    @Test
    public void regainedConnectivityAsksAgainOnceUntilADisconnectAndCancelMeansPersonalized() {
        inEea("UNKNOWN");
        launch();
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        int[] formsAfterEachBroadcast = new int[5];
        for (int i = 0; i < 5; i++) {
            network.setActiveNetworkInfo(i == 3 ? null : connected);
            broadcastConnectivity();
            formsAfterEachBroadcast[i] = ShadowDialog.getShownDialogs().size();
        }
        // getShownDialogs counts every dialog shown so far, so the form from launch is the 1. Of
        // the five broadcasts, only the second and the fifth, the first connected one after the
        // disconnect at index 3, show another form.
        assertArrayEquals(new int[]{1, 2, 2, 2, 3}, formsAfterEachBroadcast);

        // Cancelling the form means personalized, so the request carries no npa.
        dialog().cancel();
        idleUntil(() -> true);
        assertNull(npa());
    }
}
