/*
 * Abstract base for a view that shows one ad creative inside a full-size AdContainer child; create
 * picks the movie or image subclass from the ad's creative type. A ViewAttachmentObserver
 * registered with the lifecycle manager tracks attachment: on first attach while active it starts
 * the controller's creative, posts one aux-cache request and sets a timeout deadline, and on
 * detach it pushes that deadline out. The visible flag and the tracked-view list share one lock
 * and feed getViewableRatio. onMeasure passes each new measured size to the container and its
 * children.
 */
package com.elvovia.ad;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.elvovia.ad.internal.ViewAttachmentObserver;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.exception.ViewCreationException;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.http.auxcache.AuxCacheRequest;
import com.elvovia.ad.internal.system.FiveLifecycleObserverManager;
import com.elvovia.ad.internal.util.WeakReferenceList;
import com.elvovia.ad.internal.view.AdContainer;
import com.elvovia.ad.internal.view.ViewabilityUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class CreativeView extends FrameLayout
        implements ViewAttachmentObserver.Listener {
    static {
        CreativeView.class.toString();
    }
    @NonNull
    public final Context context;

    @NonNull
    public final ViewAttachmentObserver attachment;
    @NonNull
    public final FiveLifecycleObserverManager lifecycleManager;
    // 可視率を算出するためのView一覧
    @NonNull
    public final WeakReferenceList<View> trackedViews;
    @NonNull
    public final AdContainer adContainer;
    @NonNull
    public final Handler handler;
    public final WindowFocusForwarder windowFocusListener;
    @NonNull
    public final AdContext adContext;
    @NonNull
    public final AdDialog controller;

    // 最後に渡されたwidth, heightのMeasureSpec
    public int width, height;

    @NonNull
    public final Object lock = new Object();
    public boolean visible = true;

    /**
     * The flag is written under the lock, then refresh runs after release so subclasses recompute
     * with the new value.
     */
    public void setVisible(boolean visible) {
        synchronized (lock) {
            this.visible = visible;
        }
        refresh();
    }

    public abstract void setActive(boolean active);

    @UiThread public abstract void start();
    public abstract void stop();
    // 可視率が変化した時などに適宜呼び出される
    @UiThread public abstract void refresh();
    public abstract void release();

    public abstract int getDuration();
    public abstract int getPosition();
    public abstract boolean isReady();
    public abstract boolean isPlaying();
    public abstract boolean isPaused();

    // A click on the creative goes to its controller.
    public void handleClick() {
        ((AdController) controller).click();
    }

    // The creative's own size, from the ad: x is its width and y its height.
    @NonNull
    public android.graphics.Point getContentSize() {
        return new android.graphics.Point(adContext.ad.width, adContext.ad.height);
    }

    /**
     * Returns 0 when hidden or not viewable, otherwise the container's ratio over the live tracked
     * views, rounded up to 1 near full view. Example: threshold 0.05 and rate 0.96 give 1.01, so
     * 1.0 is returned; rate 0.9 stays 0.9.
     */
    public final double getViewableRatio() {
        Set<View> views;
        synchronized (lock) {
            if (!this.visible) {
                return 0.0;
            }
            // 回収済みのViewの参照を取り除きつつ、残っているViewを集める
            views = new HashSet<>();
            ArrayList<WeakReference<View>> aliveReferences = new ArrayList<>();
            for (WeakReference<View> reference : trackedViews.references) {
                View view = reference.get();
                if (view != null) {
                    aliveReferences.add(reference);
                    views.add(view);
                }
            }
            // The list is replaced under the lock with only live references, so cleared ones are
            // pruned as a side effect of each read.
            trackedViews.references = aliveReferences;
        }
        // The viewability checks run outside the lock, on the set collected above.
        if (!ViewabilityUtils.isViewable(this.context, this)) {
            return 0.0;
        }
        double rate = ViewabilityUtils.calculateViewableRatio(this.adContainer,
                this.adContext.adConfig.viewabilityParams,
                views);
        if (rate + this.adContext.sdkConfig.viewableRatioThreshold >= 1.0) {
            // さらに実効可視率の閾値を考慮する
            rate = 1.0;
        }
        return rate;
    }

    /**
     * Keeps only references whose observer is still live and is not this view's attachment
     * observer, undoing the constructor's registration and dropping cleared entries.
     */
    public void removeLifecycleObserver() {
        // 回収済みの参照とこのViewのobserverを登録一覧から取り除く
        WeakReferenceList observers = this.lifecycleManager.observers;
        ArrayList remaining = new ArrayList<>();
        for (Object element : observers.references) {
            WeakReference reference = (WeakReference) element;
            Object observer = reference.get();
            if (observer != null && observer != this.attachment) {
                remaining.add(reference);
            }
        }
        observers.references = remaining;
    }

    @Override
    @UiThread
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The focus listener exists only from API 18, matching the constructor, which leaves it
        // null below that.
        if (Build.VERSION.SDK_INT >= 18) {
            getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        }
        // The attached flag makes a repeated attach skip the start work.
        if (!attachment.attached) {
            attachment.attached = true;
            // アクティブな状態でアタッチされた場合は開始処理を行う
            if (attachment.active) {
                // The controller is reached through the observer's listener, cast back to a
                // CreativeView.
                AdController welcomeDialog =
                        (AdController) ((CreativeView) attachment.listener).controller;
                if (!welcomeDialog.closed) {
                    CreativeView creativeView = welcomeDialog.creativeView;
                    if (creativeView != null) {
                        creativeView.start();
                    }
                    AdContext currentAdContext = welcomeDialog.adContextRef.get();
                    // The aux-cache request is posted at most once per controller, and not at all
                    // if its ad context reference has been cleared.
                    if (!welcomeDialog.auxCachePosted && currentAdContext != null) {
                        AuxCacheManager auxCacheManager = welcomeDialog.auxCacheManager;
                        auxCacheManager.handler.post(
                                new AuxCacheRequest(auxCacheManager, currentAdContext));
                        welcomeDialog.auxCachePosted = true;
                    }
                    if (welcomeDialog.timeoutMillis != null) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // The deadline is in uptime milliseconds: a 5000 ms timeout at uptime
                        // 100000 gives 105000.
                        welcomeDialog.deadline = welcomeDialog.timeoutMillis + uptimeMillis;
                    }
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (Build.VERSION.SDK_INT >= 18) {
            getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        }
        boolean wasAttached = attachment.attached;
        // Active state is read before attached is cleared, since only an active detach moves the
        // deadline.
        boolean wasActive = wasAttached && attachment.active;
        if (wasAttached) {
            attachment.attached = false;
            // Long.MAX_VALUE puts the deadline beyond any uptime value while detached.
            if (wasActive) {
                ((AdController) ((CreativeView) attachment.listener).controller).deadline =
                        Long.MAX_VALUE;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        try {
            // Raw specs pack mode and size, so a change in mode alone, such as EXACTLY 300 to
            // AT_MOST 300, also rebuilds the layout params.
            if (this.width != widthMeasureSpec || this.height != heightMeasureSpec) {
                this.width = widthMeasureSpec;
                this.height = heightMeasureSpec;
                int w = View.MeasureSpec.getSize(widthMeasureSpec);
                int h = View.MeasureSpec.getSize(heightMeasureSpec);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                this.adContainer.layoutParams = lp;
                for (int i = 0; i < this.adContainer.getChildCount(); i++) {
                    this.adContainer.getChildAt(i).setLayoutParams(lp);
                }
            }
        } catch (Throwable t) {
            // Failures here are reported rather than thrown, so super.onMeasure still runs and the
            // view gets measured.
            ErrorReporter.reportThrowable(t);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * MOVIE gives a MovieAdView and IMAGE an ImageAdView using the image params; any other type
     * throws a RuntimeException naming its value.
     */
    public static CreativeView create(@NonNull final Context context,
                               @NonNull final MovieAdParams movieAdParams,
                               @NonNull final AdContext adContext,
                               AdController welcomeDialog)
            throws ViewCreationException {
        final CreativeType creativeType = adContext.ad.creativeType;
        switch(creativeType) {
            case MOVIE:
                return new MovieAdView(context, movieAdParams, adContext, welcomeDialog);
            case IMAGE:
                return new ImageAdView(
                        context,
                        adContext,
                        movieAdParams.imageParams, welcomeDialog);
        }
        throw new RuntimeException("Unknown CreativeType: " + creativeType.value);
    }

    public CreativeView(
            @NonNull final Context context,
            @NonNull final AdContext adContext,
            @NonNull final FiveLifecycleObserverManager lifecycleManager,
            @NonNull final AdController dialog) {
        super(context);
        this.context = context;
        this.adContext = adContext;
        this.controller = dialog;
        // The handler posts to the main thread whatever thread builds the view.
        this.handler = new Handler(Looper.getMainLooper());
        this.trackedViews = new WeakReferenceList<>();
        this.attachment = new ViewAttachmentObserver(this);

        // Lifecycleイベントの追従リスナーを設定
        this.lifecycleManager = lifecycleManager;
        // Registration makes the observer follow lifecycle events; removeLifecycleObserver takes
        // it out again.
        this.lifecycleManager.register(attachment);

        {
            // (0, 0)で初期化しておく, 後からonMeasureで正しいサイズに変更する
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);
            this.adContainer = new AdContainer(context, layoutParams);
            // The container fills this view, while its own children get the size from onMeasure.
            this.addView(this.adContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        if (Build.VERSION.SDK_INT >= 18) {
            windowFocusListener = new WindowFocusForwarder(this);
        } else {
            windowFocusListener = null;
        }
    }
}
