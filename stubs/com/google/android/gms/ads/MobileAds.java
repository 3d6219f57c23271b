// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network, it only remembers the app id.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static String appId;

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
