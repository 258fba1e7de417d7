/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): measures how much of an ad view is on screen. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import java.util.Set;

public final class ViewabilityUtils {
    public static boolean isViewable(Context context, View view) {
        return view.isShown();
    }

    /** The visible share of the container's area. */
    public static double calculateViewableRatio(View container, Object viewabilityParams, Set<View> views) {
        int area = container.getWidth() * container.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !container.getGlobalVisibleRect(visible)) {
            return 0.0;
        }
        return Math.min(1.0, (double) visible.width() * visible.height() / area);
    }
}
