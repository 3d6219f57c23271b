// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): banner height is computed from the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int dp;
        if (screenDp <= 400) {
            dp = 32;
        } else if (screenDp <= 720) {
            dp = 50;
        } else {
            dp = 90;
        }
        return Math.round(dp * metrics.density);
    }
}
