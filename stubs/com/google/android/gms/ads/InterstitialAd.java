// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// this project calls. loadAd makes the ad loaded at once; show() acts as if the user closed the
// ad straight away and calls the listener's onAdClosed().
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The SDK calls onAdClosed only on dismissal.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
