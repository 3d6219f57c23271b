// Stand-in for the Google consent SDK (not served here): no web form, a local AlertDialog offers
// the ad options and stores the choice.
package com.google.ads.consent;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.net.URL;

public final class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;
    private boolean loaded;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Marks the form ready and reports it loaded at once, on the caller's thread, whereas the
     * Google consent SDK loads its web form in the background and calls onConsentFormLoaded when
     * that finishes.
     */
    public void load() {
        loaded = true;
        if (listener != null) {
            listener.onConsentFormLoaded();
        }
    }

    public void show() {
        if (!loaded) {
            if (listener != null) {
                listener.onConsentFormError("Consent form is not ready to be displayed.");
            }
            return;
        }
        String host = privacyUrl.getHost();
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(host == null || host.isEmpty() ? "Ads consent" : host)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        close(ConsentInformation.getInstance(context).getConsentStatus());
                    }
                });
        if (personalizedOption) {
            b.setPositiveButton("Personalized", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    choose(ConsentStatus.PERSONALIZED);
                }
            });
        }
        if (nonPersonalizedOption) {
            b.setNegativeButton("Non-personalized", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    choose(ConsentStatus.NON_PERSONALIZED);
                }
            });
        }
        dialog = b.create();
        dialog.show();
        if (listener != null) {
            listener.onConsentFormOpened();
        }
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        close(status);
    }

    private void close(ConsentStatus status) {
        if (listener != null) {
            // userPrefersAdFree is always false here; in the SDK it can be true when an ad-free
            // option was offered and chosen, which this Builder cannot offer.
            listener.onConsentFormClosed(status, false);
        }
    }

    public static class Builder {

        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm build() {
            if (privacyUrl == null) {
                throw new IllegalArgumentException("Must provide valid app privacy policy url.");
            }
            return new ConsentForm(this);
        }
    }
}
