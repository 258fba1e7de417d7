/*
 * Builds a custom-layout ad and sizes its view. The constructor takes the shared SDK parameters,
 * creates a context handle for the slot, creates a Listeners view, wires it into a new
 * AdController, and adds the view to the caller's container. resizeAdView later fits that view
 * inside a given container size. It keeps the layout's aspect ratio and centers the view.
 */
package com.elvovia.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutSize;
import com.elvovia.ad.internal.context.ContextHandle;

public final class CustomLayoutAd {
    @NonNull
    public final Handler handler;
    @NonNull
    public final ContextHandle context;
    public static final FiveAdFormat format = FiveAdFormat.CUSTOM_LAYOUT;
    public final AdController adController;
    public final Listeners adView;

    public CustomLayoutAd(@NonNull Context context, @NonNull String slotId, @NonNull AdHandler adHandler,
                          @NonNull FrameLayout containerView, boolean autoClose) {
        MovieAdParams sdkContext = Sdk.get().sdkContext;
        this.context = sdkContext.contextFactory.create(slotId, format, autoClose);
        adView = new Listeners(context, sdkContext);
        adController = new AdController(context, sdkContext, this.context, adView, adHandler);
        handler = new Handler(Looper.getMainLooper());
        // If adding the view to the container throws, the exception is logged and rethrown, so
        // construction fails with the original error.
        try {
            containerView.addView(adView);
        } catch (Exception e) {
            ErrorLogger.logException(e);
            throw e;
        }
    }

    public void resizeAdView(int containerWidth, int containerHeight) {
        CustomLayoutSize layout = adView.layout;
        // Without a layout there is no aspect ratio to size against, so the current layout params
        // are kept.
        if (layout == null) {
            return;
        }
        // The aspect ratios are compared by cross-multiplying, so there is no division here.
        // Example: a 16x9 layout in a 400x300 container gives 16*300=4800, which is not below
        // 9*400=3600. The else branch runs, so the width fills 400 and the height becomes
        // 9*400/16=225.
        if (layout.width * containerHeight < layout.height * containerWidth) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    layout.width * containerHeight / layout.height,
                    containerHeight,
                    Gravity.CENTER));
        } else {
            adView.setLayoutParams(new FrameLayout.LayoutParams(
                    containerWidth,
                    layout.height * containerWidth / layout.width,
                    Gravity.CENTER));
        }
    }
}
