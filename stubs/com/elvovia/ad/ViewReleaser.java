/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): frees what an overlay view holds. Plain: shows no ad. */
package com.elvovia.ad;

import android.view.View;
import android.widget.ImageView;

public final class ViewReleaser {
    public static void release(View view) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
    }
}
