// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// this project calls. It shows a plain solid band of its AdSize where the banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View
{
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 235, 59));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fetches nothing, unlike the SDK, which requests a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
