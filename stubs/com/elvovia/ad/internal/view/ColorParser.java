/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): reads colours of the ad definition. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import androidx.annotation.Nullable;

public final class ColorParser {
    /** "#RRGGBB" or "#AARRGGBB"; anything else is black. */
    public static int parse(@Nullable String color) {
        try {
            return color == null ? Color.BLACK : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.BLACK;
        }
    }

    public static void applyBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /** Puts a view back where an animation moved it from. */
    public static void resetView(View view) {
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setAlpha(1);
    }
}
