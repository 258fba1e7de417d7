// Stand-in for Google Mobile Ads' interstitial (see MobileAds). Showing it shows nothing.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;

public abstract class InterstitialAd {
    public abstract void show(Activity activity);
}
