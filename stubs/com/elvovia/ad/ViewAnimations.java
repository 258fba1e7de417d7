/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): stops a view's animations. Plain: shows no ad. */
package com.elvovia.ad;

import android.view.View;

public final class ViewAnimations {
    public static void cancel(View view) {
        view.animate().cancel();
        view.clearAnimation();
    }
}
