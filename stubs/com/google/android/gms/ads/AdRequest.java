// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
// this project calls. No ad is requested from anywhere.
package com.google.android.gms.ads;

public class AdRequest
{
    public static class Builder
    {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
