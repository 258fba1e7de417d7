/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): shows a loaded ad full screen.
 * It makes the creative view and hands it, with the format's full-screen settings, to the SDK's
 * CustomLayoutController, which shows it in its dialog. Plain: the creative plays nothing. */
package com.elvovia.ad;

import android.app.Activity;

import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAd;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.exception.ViewCreationException;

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
        CreativeView creativeView;
        try {
            creativeView = CreativeView.create(activity, controller.params, adContext, controller);
        } catch (ViewCreationException e) {
            controller.reportError(new AdException(ErrorCode.F2, e), 0);
            return;
        }
        controller.creativeView = creativeView;
        CustomLayoutController layoutController = new CustomLayoutController(activity, creativeView, controller,
                adContext, (FullscreenAd) formatConfig.view, new ViewState(creativeView), controller, controller.params);
        controller.layoutController = layoutController;
        layoutController.createAdView();
        layoutController.dialog.baseDialog.show();
    }
}
