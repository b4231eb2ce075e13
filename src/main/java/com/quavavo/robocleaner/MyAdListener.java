package com.quavavo.robocleaner;

/**
 * Implemented by the activity that hosts DrawView: the menu shows the banner ad, the play screen
 * hides it.
 */
interface MyAdListener
{
    void showBannerAd();

    void hideBannerAd();
}
