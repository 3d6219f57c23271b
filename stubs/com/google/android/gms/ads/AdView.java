// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): no network, a load completes locally.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Keeps the request and a lifecycle label in fields; loadAd sends nothing and calls onAdLoaded at
 * once, unlike the Google Mobile Ads SDK, which loads over the network and reports later.
 */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;
    private boolean loaded;
    private String state = "resumed";

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFFDDDDDD);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void resume() {
        state = "resumed";
    }

    public void pause() {
        state = "paused";
    }

    public void destroy() {
        state = "destroyed";
    }

    public String getState() {
        return state;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, adSize.getHeightInPixels(getContext()));
    }
}
