/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): detaches views. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

public final class ViewUtil {
    public static void detach(@Nullable View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
