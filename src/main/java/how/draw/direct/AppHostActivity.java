/*
 * Hosts the app's screens with a banner ad and an interstitial, and works out from the consent SDK
 * whether those ads may be personalized. onCreate builds both ad views first and then asks for
 * consent information. Each consent outcome goes through setPersonalizedAds, which stores the flag
 * and loads both ads, so no ad is requested until consent is settled. A connectivity receiver asks
 * for consent again when the device regains a network, and the flag survives recreation through
 * the saved instance state.
 */
package how.draw.direct;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

import how.draw.direct.utils.Preferences;

import udenity.draw.dogs.R;

public class AppHostActivity extends AppCompatActivity {

    static {
        // Lets vector drawables from resources be used in places such as compound drawables on
        // older platform versions; it is set once for the class, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private static final String[] testDeviceIds = new String[]{
            "C5435D1849CB163F27A1CB3B2546B017",
            "9AB2543EB6916662FE34BBB3EDED7557",
            "AA9730BF7623D13D4EDE80203F64EBD3"
    };

    private ConnectivityReceiver connectivityReceiver;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private ConsentForm consentForm;
    private boolean personalizedAds = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_host);

        // Restores the consent choice after recreation, so ads requested before the new consent
        // callback arrives still use the earlier choice.
        if (savedInstanceState != null && savedInstanceState.containsKey("show_personal_ads_key")) {
            personalizedAds = savedInstanceState.getBoolean("show_personal_ads_key");
        }

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);

        setupAds();
        // Must come after setupAds: the consent callbacks load ads into adView and interstitialAd,
        // which setupAds creates.
        requestConsentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView.destroy();
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("show_personal_ads_key", personalizedAds);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows nothing if no interstitial has finished loading yet; the next one is loaded only after
     * one is closed.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            Log.i("qwe", "interstitial ad is loaded");
            interstitialAd.show();
        } else {
            Log.i("qwe", "interstitial ad is not loaded");
        }
    }

    class ConnectivityReceiver extends BroadcastReceiver {
        /**
         * Registering for this action delivers the current network state at once as a sticky
         * broadcast; this flag drops that first event, because onCreate already requests consent.
         */
        private boolean firstEvent = true;
        private boolean connected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("qwe", "connectivity was changed");
            if (firstEvent) {
                firstEvent = false;
                return;
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only a change from not connected to connected requests consent again, so
                // repeated connected broadcasts do nothing. Any other broadcast, including one
                // with no active network, resets the flag so the next reconnection triggers a
                // request.
                if (activeNetwork != null && activeNetwork.isConnected() && !connected) {
                    Log.i("qwe", "connectivity is connected");
                    connected = true;
                    requestConsentInfo();
                } else {
                    connected = false;
                }
            }
        }
    }

    private void setupAds() {
        adView = new AdView(this);
        adView.setLayoutParams(new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT)
        );
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("qwe", "onAdFailedToLoad: " + errorCode);
            }
        });

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        // Reserves the smart banner's pixel height for this device before any ad has loaded, so
        // the layout does not jump when the banner appears.
        adViewContainer.getLayoutParams().height = AdSize.SMART_BANNER.getHeightInPixels(this);
        adViewContainer.addView(adView);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Resets the wait count and loads the next interstitial right away, so a later
                // showInterstitial call finds one ready.
                Preferences.getInstance().setInterstitialWaitCount(0);
                loadInterstitialAd();
            }
        });
    }

    private void loadBannerAd() {
        adView.loadAd(buildAdRequest());
    }

    private void loadInterstitialAd() {
        interstitialAd.loadAd(buildAdRequest());
    }

    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();

        // Both the banner and the interstitial use this builder, so the current personalizedAds
        // value decides whether the extras from buildNonPersonalizedExtras are attached to every
        // request.
        if (!personalizedAds) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, buildNonPersonalizedExtras());
        }

        return builder.build();
    }

    private Bundle buildNonPersonalizedExtras() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    // check whether App or User is located in the EU
    // set default option to send personalized Ads
    private void requestConsentInfo() {
        final ConsentInformation consentInformation = ConsentInformation.getInstance(
                getApplicationContext());
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // An unknown location counts as inside the EEA here. Outside the EEA, ads are
                // personalized whatever the consent status is.
                boolean inEea = consentInformation.isRequestLocationInEeaOrUnknown();
                Log.i("qwe", "consent status: "+consentStatus.name()+", in EEA: "+inEea);
                if (inEea) {
                    switch (consentStatus) {
                        case PERSONALIZED:
                            setPersonalizedAds(true);
                            break;
                        case NON_PERSONALIZED:
                            setPersonalizedAds(false);
                            break;
                        // With no stored choice the form is shown, and ads are loaded only once it
                        // closes or fails.
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    setPersonalizedAds(true);
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
    }

    /**
     * Every consent outcome ends here. The flag is stored before the ads load, because
     * buildAdRequest reads it for both ad requests.
     */
    private void setPersonalizedAds(boolean personalizedAds) {
        Log.i("qwe", "is load ads personalized: "+personalizedAds);
        this.personalizedAds = personalizedAds;
        loadBannerAd();
        loadInterstitialAd();
    }

    // open form if user is in the EU
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy-policy.example/privacy-policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        ConsentForm.Builder builder = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form loads asynchronously, so the activity may be closing by the
                        // time it is ready; showing it then is skipped.
                        if (!isFinishing()) {
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus,
                                                    Boolean userPrefersAdFree) {
                        switch (consentStatus) {
                            case PERSONALIZED:
                                setPersonalizedAds(true);
                                break;
                            case NON_PERSONALIZED:
                                setPersonalizedAds(false);
                                break;
                            // A form closed without a choice falls back to personalized ads,
                            // unlike the EEA check above, which opens the form for UNKNOWN.
                            case UNKNOWN:
                                setPersonalizedAds(true);
                                break;
                        }
                        Log.i("qwe", "consent status: "+consentStatus.name());
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Records PERSONALIZED as the consent status in the consent SDK and loads
                        // personalized ads.
                        ConsentInformation.getInstance(getApplicationContext())
                                .setConsentStatus(ConsentStatus.PERSONALIZED);
                        setPersonalizedAds(true);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption();

        // If building throws, the exception is logged and consentForm keeps its previous value;
        // when that value is null, no form is loaded.
        try {
            consentForm = builder.build();
        } catch (IllegalArgumentException e) {
            Crashlytics.logException(e);
        }

        if (consentForm != null) {
            // Loading is asynchronous; the form is shown later from onConsentFormLoaded, which
            // reads this same consentForm field.
            consentForm.load();
        }
    }
}
