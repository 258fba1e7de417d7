// Stand-in for Google Mobile Ads (play-services-ads is not on Maven Central). It shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
