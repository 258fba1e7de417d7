/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): shows a loaded full-screen ad. Plain: shows no ad; it reports the show, plays nothing to its end and closes. */
package com.elvovia.ad;

import android.app.Activity;

import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.context.AdContext;

public final class InterstitialLoadListener extends SafeRunnable {
    public final AdController controller;
    public final Activity activity;
    public final AdContext adContext;
    public final FormatConfig formatConfig;

    public InterstitialLoadListener(AdController controller, Activity activity, AdContext adContext, FormatConfig formatConfig) {
        this.controller = controller;
        this.activity = activity;
        this.adContext = adContext;
        this.formatConfig = formatConfig;
    }

    @Override
    public void execute() {
        controller.startPlayback(0, false);
        controller.skipToEnd();
        controller.close(0);
    }
}
