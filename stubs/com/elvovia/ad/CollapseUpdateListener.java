/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): shrinks a swiped-away view. Plain: shows no ad. */
package com.elvovia.ad;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

public final class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeDismissTouchListener listener;
    public final ViewGroup.LayoutParams layoutParams;

    public CollapseUpdateListener(SwipeDismissTouchListener listener, ViewGroup.LayoutParams layoutParams) {
        this.listener = listener;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.height = (Integer) animation.getAnimatedValue();
        listener.view.setLayoutParams(layoutParams);
    }
}
