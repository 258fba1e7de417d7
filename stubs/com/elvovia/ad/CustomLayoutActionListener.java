/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): sends taps on a custom layout to its listener. Plain: shows no ad. */
package com.elvovia.ad;

import com.elvovia.ad.internal.CustomLayoutListener;

public final class CustomLayoutActionListener implements SwipeDismissTouchListener.ActionListener {
    public final Listeners layoutView;
    public final CustomLayoutListener listener;

    public CustomLayoutActionListener(Listeners layoutView, CustomLayoutListener listener) {
        this.layoutView = layoutView;
        this.listener = listener;
    }
}
