/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the SDK settings. Plain: shows no ad. */
package com.elvovia.ad.internal;

import android.content.res.Resources;

public final class SdkConfig {
    /** Ratios this close to 1 count as fully visible. */
    public double viewableRatioThreshold = 0.01;

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
