/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the view that holds a creative's content. Plain: shows no ad. */
package com.elvovia.ad.internal.view;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdContainer extends FrameLayout implements ViewSettings {
    public FrameLayout.LayoutParams layoutParams;

    public AdContainer(Context context, FrameLayout.LayoutParams layoutParams) {
        super(context);
        this.layoutParams = layoutParams;
    }
}
