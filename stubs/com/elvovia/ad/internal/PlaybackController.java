/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the display the ad plays on. Plain: shows no ad. */
package com.elvovia.ad.internal;

import android.content.Context;
import android.content.res.Resources;

public final class PlaybackController {
    /** Set by the first AdController from its context. */
    public Context context;

    public int getDisplayWidthPx() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getDisplayHeightPx() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
