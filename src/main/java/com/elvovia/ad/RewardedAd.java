package com.elvovia.ad;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.ContextHandle;
import com.elvovia.ad.internal.util.Result;

/**
 * The command interface to show a rewarded ad.
 */
public final class RewardedAd {
    public static final FiveAdFormat format = FiveAdFormat.VIDEO_REWARD;
    @NonNull
    public final ContextHandle context;
    public final AdController adController;

    /**
     * Autoclose is false, and no view listener is passed to the controller.
     */
    public RewardedAd(Activity activity, String slotId, @NonNull AdHandler adHandler) {
        MovieAdParams sdkContext = Sdk.get().sdkContext;
        this.context = sdkContext.contextFactory.create(slotId, format, false);
        this.adController = new AdController(activity, sdkContext, this.context, null, adHandler);
    }

    /**
     * Shows the loaded rewarded ad in the specified Activity.
     * Must be called after an ad is loaded successfully.
     *
     * @param activity The activity from which the ad will be shown.
     *                 When it is set to null, method will attempt to get the foreground activity.
     * @return Whether showing the loaded ad was started or not.
     */
    public boolean show(@Nullable Activity activity) {
        // Only a LOADED ad can be shown. Any other state returns false with no side effects.
        FiveAdState adState = adController.getState();
        if (adState != FiveAdState.LOADED) {
            // do nothing if called in the wrong state
            return false;
        }
        AdContext adContext = adController.adContextRef.get();
        AdContext ac = adController.adContextRef.get();
        // The format is looked up by the controller's formatId. A missing config or missing view
        // means the ad cannot be shown.
        FormatConfig formatConfig = ac == null ? null : Ad.findFormatConfig(ac.ad, adController.adInfo.formatId);
        if (adContext == null || formatConfig == null || formatConfig.view == null) {
            // do nothing
            return false;
        }
        if (activity == null) {
            // if activity is null, try to automatically get the foreground activity.
            Result res = adController.getForegroundActivity();
            // A failed foreground-activity lookup is reported to the listener, and show() returns
            // false.
            if (!res.success) {
                ErrorNotifier.notifyError(adController.context, res.error);
                return false;
            }
            activity = (Activity) res.value;
        }
        // Showing is posted. A true result means it was scheduled, not that the ad has appeared.
        adController.handler.post(new InterstitialLoadListener(adController, activity, adContext, formatConfig));
        return true;
    }
}
