/* Stand-in for SafeDK (injected by AppLovin's build plugin; no artifact): its ad-click detection. Plain: it watches nothing. */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public final class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
