/*
 * Static helpers for fullscreen ads: one builds the ad's view, the other turns an orientation code
 * into an ActivityInfo screen orientation using the display's current rotation. createAdView
 * returns null when the ad lacks the part its mapped type needs or the type maps to neither 0 nor
 * 1, so callers must handle a missing view. toScreenOrientation throws for code 0 and returns
 * UNSPECIFIED for codes it does not map.
 */
package com.elvovia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ValueMapper;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAd;
import com.elvovia.ad.internal.cache.AdCache;
import com.elvovia.ad.internal.view.ColorParser;

public final class FullscreenViews {
    @Nullable
    public static View createAdView(@NonNull Activity activity,
            @NonNull AdCache adCache, @NonNull FullscreenAd fullscreenAd) {
        View view;
        switch (ValueMapper.map(fullscreenAd.type)) {
            case 0:
                // text view
                if (fullscreenAd.text == null) return null;
                TextView tv = new TextView(activity);
                tv.setText(fullscreenAd.text.text);
                tv.setTextColor(ColorParser.parse(fullscreenAd.text.textColor));
                // One GradientDrawable draws both the background and a 1-pixel border in the text
                // color; the corner radius of 5 is also in pixels.
                int bgColor = ColorParser.parse(fullscreenAd.text.backgroundColor);
                GradientDrawable border = new GradientDrawable();
                border.setColor(bgColor);
                border.setCornerRadius(5);
                border.setStroke(1, ColorParser.parse(fullscreenAd.text.textColor));
                ColorParser.applyBackground(tv, border);
                tv.setGravity(Gravity.CENTER);
                view = tv;
                break;
            case 1:
                // cached content view
                if (fullscreenAd.content == null) return null;
                // Whatever AdCache.createView returns for this content, including null, is passed
                // straight back to the caller.
                view = adCache.createView(activity, fullscreenAd.content);
                break;
            default:
                return null;
        }
        return view;
    }

    public static int toScreenOrientation(@NonNull Activity activity, int orientation) {
        Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay();
        int rotation = display.getRotation();
        // 0 stands for a missing orientation value
        if (orientation == 0) {
            throw new NullPointerException();
        }
        // Codes are 1-based: 1 follows the current rotation, 2 picks a landscape variant and 3 a
        // portrait variant. Any other nonzero code yields SCREEN_ORIENTATION_UNSPECIFIED.
        switch (orientation - 1) {
            case 0:
                // follow the current display rotation
                switch (rotation) {
                    // ROTATION_0 and any other value fall to portrait. For example, code 1 with
                    // ROTATION_270 returns reverse landscape.
                    case Surface.ROTATION_90:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    case Surface.ROTATION_180:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    case Surface.ROTATION_270:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            case 1:
                switch (rotation) {
                    // Only ROTATION_270 gives reverse landscape. For example, code 2 on a display
                    // at ROTATION_0 returns LANDSCAPE.
                    case Surface.ROTATION_270:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            case 2:
                switch (rotation) {
                    // Only a display at ROTATION_180 gives reverse portrait; every other rotation
                    // gives PORTRAIT.
                    case Surface.ROTATION_180:
                        return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    default:
                        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
