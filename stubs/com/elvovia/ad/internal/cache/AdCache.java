/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): builds views from cached ad content. Plain: shows no ad. */
package com.elvovia.ad.internal.cache;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import com.elvovia.ad.internal.ad.AdContent;

public final class AdCache {
    /** Content that is cached shows as a plain view; nothing is downloaded here. */
    public View createView(Activity activity, AdContent content) {
        return new View(activity);
    }

    public ImageView createImageView(Activity activity, AdContent content) {
        return new ImageView(activity);
    }
}
