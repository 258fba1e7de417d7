/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the touch listener of a custom layout: a swipe over half the view dismisses, a tap goes to the GestureHandler. Plain: shows no ad. */
package com.elvovia.ad;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import androidx.annotation.Nullable;

public final class SwipeTouchListener implements View.OnTouchListener {
    public final Listeners view;
    public final GestureDetector detector;
    @Nullable public final SwipeListener swipeListener;
    public float startX, startY;

    public SwipeTouchListener(Listeners view, GestureHandler gestureHandler, @Nullable SwipeListener swipeListener) {
        this.view = view;
        this.detector = new GestureDetector(view.getContext(), gestureHandler);
        this.swipeListener = swipeListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getRawX();
            startY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && swipeListener != null
                && (Math.abs(event.getRawX() - startX) > view.getWidth() / 2f
                || Math.abs(event.getRawY() - startY) > view.getHeight() / 2f)) {
            swipeListener.onSwipeDismiss();
            return true;
        }
        return detector.onTouchEvent(event);
    }

    public interface SwipeListener {
        void onSwipeDismiss();
    }
}
