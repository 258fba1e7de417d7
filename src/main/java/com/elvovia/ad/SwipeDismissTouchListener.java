/*
 * A touch handler that lets a view be dragged and swiped away, or tapped to trigger a
 * custom-layout action. On down it records the raw start point and, if there is a dismiss
 * listener, starts a VelocityTracker. Moves beyond the touch slop switch into swiping, which
 * translates and fades the view and cancels the ad views' running animations once. On up it does
 * one of three things: animates the view off and collapses its height, animates it back to rest,
 * or treats the touch as a tap and looks up the layout event under it. The gesture state lives in
 * deltaX/deltaY, startX/startY and swiping and is reset on up and cancel.
 */
package com.elvovia.ad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;
import com.elvovia.ad.internal.view.ColorParser;

import java.util.HashSet;

public final class SwipeDismissTouchListener implements View.OnTouchListener {
    public final View view;
    public final Object lock;
    /**
     * Distance in pixels a move must exceed before it counts as a swipe. It is also the tolerance
     * allowed outside the view bounds for a tap.
     */
    public final int touchSlop;
    public final int minFlingVelocity;
    public final int maxFlingVelocity;
    public final long animationDuration;
    @Nullable
    public final DismissListener dismissListener;
    @Nullable
    public final ActionListener actionListener;
    public final Handler handler;
    public VelocityTracker velocityTracker;
    /**
     * Added to the location of each incoming event before it is read. While swiping they hold the
     * raw drag distance; up and cancel zero them.
     */
    public float deltaX;
    public float deltaY;
    public float startX;
    public float startY;
    public boolean swiping;
    /**
     * These are plus or minus touchSlop in the drag direction. They are subtracted from the
     * translation so the view does not jump by the slop distance when swiping starts.
     */
    public int offsetX;
    public int offsetY;

    public SwipeDismissTouchListener(View view, @Nullable CustomLayoutActionListener actionListener, @Nullable DismissListener dismissListener) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The system minimum fling velocity is multiplied by 16, so only fast flings can dismiss
        // the view.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // All animations here use the platform's short animation time.
        animationDuration = view.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        this.view = view;
        this.lock = null;
        this.actionListener = actionListener;
        this.dismissListener = dismissListener;
        // A main-looper handler, so posted work that touches the ad views runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static void collapseView(SwipeDismissTouchListener listener) {
        // Without a dismiss listener, the view is left at its animated-away state and is not
        // collapsed.
        if (listener.dismissListener == null) {
            return;
        }
        ViewGroup.LayoutParams lp = listener.view.getLayoutParams();
        int originalHeight = listener.view.getHeight();
        // Animates the height from its current value down to 1 pixel. The two listeners get the
        // layout params, and the end listener also gets the original height, for per-frame updates
        // and end handling.
        ValueAnimator animator = ValueAnimator.ofInt(originalHeight, 1).setDuration(listener.animationDuration);
        animator.addListener(new CollapseAnimatorListener(listener, lp, originalHeight));
        animator.addUpdateListener(new CollapseUpdateListener(listener, lp));
        animator.start();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        try {
            // The event is shifted by the current drag offset before any coordinate is read from
            // it.
            motionEvent.offsetLocation(deltaX, deltaY);
            // Sizes are clamped to at least 1 so the alpha ratios below stay finite before the
            // view is laid out.
            int viewWidth = Math.max(this.view.getWidth(), 1);
            int viewHeight = Math.max(this.view.getHeight(), 1);
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw screen coordinates are not affected by the view's translation, so drag
                    // distance is measured from them.
                    startX = motionEvent.getRawX();
                    startY = motionEvent.getRawY();
                    if (dismissListener != null) {
                        velocityTracker = VelocityTracker.obtain();
                        velocityTracker.addMovement(motionEvent);
                    }
                    // Returning false lets the view's own touch handling still receive the down.
                    return false;
                }
                case MotionEvent.ACTION_UP: {
                    boolean actionHandled = false;
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    if (dismissListener != null && velocityTracker != null) {
                        // These locals shadow the fields and measure from the recorded start in
                        // raw coordinates.
                        float deltaX = motionEvent.getRawX() - startX;
                        float deltaY = motionEvent.getRawY() - startY;
                        velocityTracker.addMovement(motionEvent);
                        // Velocities are computed in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();
                        float absVelocityX = Math.abs(velocityX);
                        float absVelocityY = Math.abs(velocityY);
                        boolean dismiss = false;
                        // A drag past half the view's width or height dismisses, but only if
                        // swiping began. Example: a width of 1080 needs |deltaX| > 540 (integer
                        // half).
                        if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                            dismiss = true;
                        }
                        if (Math.abs(deltaY) > viewHeight / 2 && swiping) {
                            dismiss = true;
                        }
                        // If the drag was too short, a fling can still dismiss, but only when both
                        // axis speeds lie within the min and max fling velocities.
                        if (!dismiss && minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                                && minFlingVelocity <= absVelocityY && absVelocityY <= maxFlingVelocity
                                && swiping) {
                            // dismiss only if flinging in the same direction as dragging
                            dismiss = (velocityX < 0) == (deltaX < 0) || (velocityY < 0) == (deltaY < 0);
                        }
                        if (dismiss) {
                            // dismiss
                            actionHandled = true;
                            // The view is thrown to twice the drag distance while it fades out,
                            // then collapseView shrinks its height. Errors in that end callback
                            // are reported, not thrown.
                            this.view.animate()
                                    .translationX(deltaX * 2.0f)
                                    .translationY(deltaY * 2.0f)
                                    .alpha(0)
                                    .setDuration(animationDuration)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            try {
                                                collapseView(SwipeDismissTouchListener.this);
                                            } catch (Throwable e) {
                                                ErrorReporter.report(e);
                                            }
                                        }
                                    });
                        } else if (swiping) {
                            // cancel
                            actionHandled = true;
                            // Snaps the view back to rest at full opacity. The overlays of both
                            // AdLayouts are then rebuilt on the main thread.
                            this.view.animate()
                                    .translationX(0)
                                    .translationY(0)
                                    .alpha(1)
                                    .setDuration(animationDuration)
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            handler.post(new SafeRunnable() {
                                                @Override
                                                public void execute() {
                                                    // The cast assumes the dismiss listener is a
                                                    // CustomLayoutDismissListener.
                                                    CustomLayoutDismissListener listener = (CustomLayoutDismissListener) dismissListener;
                                                    AdLayout primaryView = listener.controller.primaryView;
                                                    if (primaryView != null) {
                                                        primaryView.setUpOverlayViews();
                                                    }
                                                    AdLayout secondaryView = listener.controller.secondaryView;
                                                    if (secondaryView != null) {
                                                        secondaryView.setUpOverlayViews();
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                        // The tracker is recycled here only when a dismiss listener exists; the
                        // field is cleared in every case right after.
                        velocityTracker.recycle();
                    }
                    velocityTracker = null;
                    // A touch that was not handled as a swipe counts as a tap when it ends within
                    // touchSlop of the view bounds. Example: with a slop of 24 and a width of
                    // 1080, x from -24 to 1104 qualifies.
                    if (!actionHandled && actionListener != null && -touchSlop <= x && x <= viewWidth + touchSlop && -touchSlop <= y && y <= viewHeight + touchSlop) {
                        // treat the touch as a tap on the custom layout
                        CustomLayoutActionListener touchTarget = (CustomLayoutActionListener) actionListener;
                        Listeners layoutView = touchTarget.layoutView;
                        if (layoutView.layout != null) {
                            CreativeView creativeView = layoutView.creativeView;
                            if (creativeView != null) {
                                // The creative's getDuration value is the position used to choose
                                // which layout event applies at (x, y).
                                int position = creativeView.getDuration();
                                CustomLayoutEvent event = layoutView.findEventAt(position, layoutView.layout.components, x, y);
                                if (event != null) {
                                    touchTarget.listener.handleAction(event, position);
                                }
                            }
                        }
                        // The tap counts as handled even when no event is found, or when there is
                        // no layout or creative view.
                        actionHandled = true;
                    }
                    // Gesture state is reset so the next down starts from zero offsets.
                    deltaX = 0;
                    deltaY = 0;
                    startX = 0;
                    startY = 0;
                    swiping = false;
                    return actionHandled;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Without a dismiss listener or a tracker started on down, moves are not
                    // consumed.
                    if (dismissListener == null || velocityTracker == null) {
                        return false;
                    }
                    // Remembers whether swiping was already on, so the first swiping move can be
                    // detected below.
                    boolean onGoingAnimation = swiping;
                    velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - startX;
                    float deltaY = motionEvent.getRawY() - startY;
                    // Swiping starts when either axis goes past the slop. Once set, it stays true
                    // until up or cancel.
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        swiping = true;
                        offsetX = deltaX > 0 ? touchSlop : -touchSlop;
                        offsetY = deltaY > 0 ? touchSlop : -touchSlop;
                        // Stops parent views from intercepting the rest of this gesture.
                        this.view.getParent().requestDisallowInterceptTouchEvent(true);
                        // cancel onClick
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        // A copy of the event, marked ACTION_CANCEL and keeping the pointer index,
                        // is fed to the view so a pending click or pressed state is dropped.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (motionEvent.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        this.view.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    if (swiping) {
                        this.deltaX = deltaX;
                        this.deltaY = deltaY;
                        this.view.setTranslationX(deltaX - offsetX);
                        this.view.setTranslationY(deltaY - offsetY);
                        // Each axis fades the view linearly, reaching 0.5 at a drag of one full
                        // view size, and the two factors multiply. Example: width 1000 and
                        // |deltaX| 500 give 0.75; with no vertical drag the alpha is 0.75.
                        float alpha1 = Math.max(0, Math.min(1, 1 - 0.5f * Math.abs(deltaX) / viewWidth));
                        float alpha2 = Math.max(0, Math.min(1, 1 - 0.5f * Math.abs(deltaY) / viewHeight));
                        this.view.setAlpha(alpha1 * alpha2);
                        if (!onGoingAnimation) {
                            // swiping just started: cancel the running animations of the ad views
                            handler.post(new SafeRunnable() {
                                @Override
                                public void execute() {
                                    CustomLayoutDismissListener listener = (CustomLayoutDismissListener) dismissListener;
                                    AdLayout primaryView = listener.controller.primaryView;
                                    if (primaryView != null) {
                                        HashSet<View> views = primaryView.animatingViews;
                                        for (View animatingView : views) {
                                            ViewAnimations.cancel(animatingView);
                                            ColorParser.resetView(animatingView);
                                        }
                                        views.clear();
                                    }
                                    AdLayout secondaryView = listener.controller.secondaryView;
                                    if (secondaryView != null) {
                                        HashSet<View> views = secondaryView.animatingViews;
                                        for (View animatingView : views) {
                                            ViewAnimations.cancel(animatingView);
                                            ColorParser.resetView(animatingView);
                                        }
                                        views.clear();
                                    }
                                }
                            });
                        }
                        // Moves are consumed only while swiping.
                        return true;
                    }
                    return false;
                }
                case MotionEvent.ACTION_CANCEL: {
                    // Cancel animates the view back to rest like an undecided swipe, releases the
                    // tracker and resets the gesture state. Without a tracker it does nothing.
                    if (dismissListener != null && velocityTracker != null) {
                        // move the view back to its original position
                        this.view.animate()
                                .translationX(0)
                                .translationY(0)
                                .alpha(1)
                                .setDuration(animationDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        handler.post(new SafeRunnable() {
                                            @Override
                                            public void execute() {
                                                CustomLayoutDismissListener listener = (CustomLayoutDismissListener) dismissListener;
                                                AdLayout primaryView = listener.controller.primaryView;
                                                if (primaryView != null) {
                                                    primaryView.setUpOverlayViews();
                                                }
                                                AdLayout secondaryView = listener.controller.secondaryView;
                                                if (secondaryView != null) {
                                                    secondaryView.setUpOverlayViews();
                                                }
                                            }
                                        });
                                    }
                                });
                        velocityTracker.recycle();
                        velocityTracker = null;
                        deltaX = 0;
                        deltaY = 0;
                        startX = 0;
                        startY = 0;
                        swiping = false;
                    }
                    return false;
                }
            }
        } catch (Throwable e) {
            // Any error is reported, and the event is treated as not consumed.
            ErrorReporter.report(e);
        }
        return false;
    }

    /**
     * Both are marker interfaces; onTouch casts them to CustomLayoutActionListener and
     * CustomLayoutDismissListener before using them.
     */
    public interface ActionListener {
    }

    public interface DismissListener {
    }
}
