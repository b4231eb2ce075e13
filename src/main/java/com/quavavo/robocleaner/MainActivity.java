/*
 * Builds the screen in code, with a DrawView filling a FrameLayout and a banner AdView centred
 * along its bottom edge. The activity also implements MyAdListener, and its two methods switch the
 * banner between VISIBLE and GONE.
 */
package com.quavavo.robocleaner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The launcher activity: a full-screen DrawView with the banner ad at the bottom.
 */
public class MainActivity extends Activity implements MyAdListener
{
    DrawView drawView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        drawView = new DrawView(this);

        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.loadAd(new AdRequest.Builder().build());

        FrameLayout layout = new FrameLayout(this);
        layout.addView(drawView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The banner is added after drawView, so it is drawn over the game's bottom edge instead
        // of shrinking it.
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);
    }

    @Override
    public void showBannerAd() {
        adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBannerAd() {
        // GONE rather than INVISIBLE also drops the banner from layout.
        adView.setVisibility(View.GONE);
    }
}
