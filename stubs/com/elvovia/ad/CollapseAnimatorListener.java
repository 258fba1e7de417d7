/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): ends the collapse of a swiped-away view: it is put back and its ad closed. Plain: shows no ad. */
package com.elvovia.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;
import com.elvovia.ad.internal.view.ColorParser;

public final class CollapseAnimatorListener extends AnimatorListenerAdapter {
    public final SwipeDismissTouchListener listener;
    public final ViewGroup.LayoutParams layoutParams;
    public final int originalHeight;

    public CollapseAnimatorListener(SwipeDismissTouchListener listener, ViewGroup.LayoutParams layoutParams, int originalHeight) {
        this.listener = listener;
        this.layoutParams = layoutParams;
        this.originalHeight = originalHeight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ColorParser.resetView(listener.view);
        layoutParams.height = originalHeight;
        listener.view.setLayoutParams(layoutParams);
        if (listener.dismissListener instanceof CustomLayoutDismissListener) {
            ((CustomLayoutDismissListener) listener.dismissListener).onSwipeDismiss();
        }
    }
}
