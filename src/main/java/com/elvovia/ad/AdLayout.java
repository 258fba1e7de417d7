/*
 * Hosts a full-screen ad as a FrameLayout with three layers: an optional background image, a
 * centered Listeners view that holds the creative, and overlay views that float above both.
 * attachContent must run first. It wires touch and swipe handling onto Listeners, moves the
 * creative held in the shared ViewState into Listeners under that state's lock, adds the
 * background image for the current orientation, and builds the overlays. After that, onMeasure
 * reruns whenever the measure specs change. It picks the landscape or default CustomLayout,
 * re-centers Listeners at that layout's aspect ratio, and rebuilds every overlay. Overlays are
 * sized from the display width and placed by a numeric anchor, and overlayViews records them so
 * each rebuild can release and remove the old ones.
 */
package com.elvovia.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.PlaybackController;
import com.elvovia.ad.internal.SizeAware;
import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.LayoutKey;
import com.elvovia.ad.internal.ad.fullscreen.CloseButton;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenConfig;
import com.elvovia.ad.internal.ad.fullscreen.InfoOverlay;
import com.elvovia.ad.internal.ad.fullscreen.OverlaySize;
import com.elvovia.ad.internal.ad.fullscreen.SkipButton;
import com.elvovia.ad.internal.cache.AdCache;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.view.ViewUtil;

import java.util.HashSet;
import java.util.Map;

final public class AdLayout extends FrameLayout implements SizeAware {
    /**
     * Context for every view this layout creates, including overlay buttons, the background image
     * and the info container.
     */
    @NonNull
    public final Activity activity;
    @NonNull
    public final CreativeView creativeView;
    @NonNull
    public final AdContext adContext;
    @NonNull
    public final CustomLayoutController customLayoutController;
    @NonNull
    public final ViewConfig viewConfig;
    @NonNull
    public final Listeners listeners;
    /**
     * Starts as an unattached empty ImageView. attachContent replaces it, and adds it, only when
     * the current orientation has an AdContent.
     */
    public ImageView imageView;
    @NonNull
    public final AdCache adCache;
    /**
     * Handed to the GestureHandler built in attachContent.
     */
    public Listeners.ControllerListener controllerListener;
    /**
     * Installed as the swipe listener only when ViewConfig.swipeDismissEnabled is true. Otherwise
     * null is installed.
     */
    public final SwipeTouchListener.SwipeListener dismissListener;
    /**
     * Every view added through addOverlay. setUpOverlayViews releases, detaches and forgets all of
     * them before building new ones, so old buttons never stack up across rebuilds.
     */
    @NonNull
    public final HashSet<View> overlayViews = new HashSet<>();
    // Views whose animations a starting swipe cancels (SwipeDismissTouchListener).
    @NonNull
    public final HashSet<View> animatingViews = new HashSet<>();
    /**
     * Built from infoOverlay.firstContent and may be null. attachOverlays null-checks it and then
     * adds nothing.
     */
    @Nullable
    public View firstOverlayView;
    @Nullable
    public View secondOverlayView;
    /**
     * Stays null when there is no info overlay, which makes attachOverlays return at once.
     */
    @Nullable
    public FrameLayout overlayContainer = null;
    /**
     * One shared params object used for both info overlay views, so either one fills the whole
     * container.
     */
    @NonNull
    public final FrameLayout.LayoutParams overlayLayoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    @NonNull
    public final PlaybackController playbackController;
    @NonNull
    public final ViewState viewState;
    /**
     * Passed on to Listeners in attachContent.
     */
    @Nullable
    public Bridge.Host host;
    /**
     * Last specs seen by onMeasure. Both start at 0, so the first real measure pass always runs
     * the setup.
     */
    public int measuredWidthSpec;
    public int measuredHeightSpec;

    static {
        AdLayout.class.toString();
    }

    /**
     * A flattened copy of either config type, with landscape values already resolved so callers
     * never have to handle a missing landscape entry.
     */
    public static final class ViewConfig {
        @NonNull public final Boolean swipeDismissEnabled;
        @NonNull public final Boolean dismissOnClick;
        @Nullable public final CloseButton closeButton;
        @Nullable public final SkipButton skipButton;
        @Nullable public final InfoOverlay infoOverlay;
        @Nullable public final AdContent portraitAd;
        @Nullable public final AdContent landscapeAd;
        @NonNull public final CustomLayout defaultLayout;
        @NonNull public final CustomLayout landscapeLayout;
        @NonNull public final int adType;

        public ViewConfig(@NonNull FullscreenConfig fullscreenConfig) {
            adType = fullscreenConfig.adType;
            swipeDismissEnabled = fullscreenConfig.swipeDismissEnabled;
            dismissOnClick = fullscreenConfig.dismissOnClick;
            closeButton = fullscreenConfig.closeButton;
            skipButton = fullscreenConfig.skipButton;
            infoOverlay = fullscreenConfig.infoOverlay;
            portraitAd = fullscreenConfig.portraitAd;
            defaultLayout = fullscreenConfig.defaultLayout;
            // Falls back to the portrait value. For example, a null landscapeAd means a wide view
            // shows the same background as a tall one.
            landscapeAd = fullscreenConfig.landscapeAd != null ? fullscreenConfig.landscapeAd : portraitAd;
            landscapeLayout = fullscreenConfig.landscapeLayout != null ? fullscreenConfig.landscapeLayout : defaultLayout;
        }

        /**
         * This config type has no info overlay, so infoOverlay is set to null and
         * setUpOverlayViews adds no pause-toggle container.
         */
        public ViewConfig(@NonNull FullscreenAdConfig config) {
            adType = config.adType;
            swipeDismissEnabled = config.swipeDismissEnabled;
            dismissOnClick = config.dismissOnClick;
            closeButton = config.closeButton;
            skipButton = config.skipButton;
            infoOverlay = null;
            portraitAd = config.portraitAd;
            defaultLayout = config.defaultLayout;
            landscapeAd = config.landscapeAd != null ? config.landscapeAd : portraitAd;
            landscapeLayout = config.landscapeLayout != null ? config.landscapeLayout : defaultLayout;
        }
    }

    /**
     * Only stores collaborators and builds the Listeners and ImageView. Nothing is added to the
     * view tree until attachContent.
     */
    public AdLayout(
        @NonNull Activity activity,
        @NonNull MovieAdParams movieAdParams,
        @NonNull CreativeView creativeView,
        @NonNull AdContext adContext,
        @NonNull CustomLayoutController customLayoutController,
        @NonNull ViewConfig viewConfig,
        @NonNull ViewState viewState,
        @Nullable Bridge.Host host,
        Listeners.ControllerListener controllerListener,
        DismissListener dismissListener) {

        super(activity);

        this.activity = activity;
        this.creativeView = creativeView;
        this.adContext = adContext;
        this.customLayoutController = customLayoutController;
        this.viewConfig = viewConfig;
        this.viewState = viewState;
        this.playbackController = movieAdParams.playbackController;
        this.host = host;
        this.controllerListener = controllerListener;

        this.listeners = new Listeners(activity, movieAdParams);
        this.imageView = new ImageView(activity);
        this.dismissListener = dismissListener;
        this.adCache = adContext.adCache;
    }

    /**
     * Width is the display width times the orientation's width ratio, and height is that width
     * times the aspect ratio, both truncated to int. For example, a 1080 px portrait display with
     * ratio 0.1 and aspect 1.0 gives 108 x 108. Sizing uses the display, not this view's own size.
     */
    public final void addOverlay(@NonNull View view, @NonNull OverlaySize overlaySize, int anchor) {
        int orientation = playbackController.context.getResources().getConfiguration().orientation;
        int displayWidthPx = playbackController.getDisplayWidthPx();
        playbackController.getDisplayHeightPx();
        int width;
        double heightRatio;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (displayWidthPx * overlaySize.portraitWidthRatio);
            heightRatio = overlaySize.portraitAspectRatio;
        } else {
            width = (int) (displayWidthPx * overlaySize.landscapeWidthRatio);
            heightRatio = overlaySize.landscapeAspectRatio;
        }
        // Gravity stays at the LayoutParams default unless the switch below assigns one.
        FrameLayout.LayoutParams params =
            new FrameLayout.LayoutParams(width, (int) (width * heightRatio));
        // anchor values start at 1; 1 leaves the gravity unset
        switch (anchor) {
            case 2:
                params.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
            case 4:
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 5:
                params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 6:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case 7:
                params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 8:
                params.gravity = Gravity.CENTER;
                break;
            case 9:
                params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
            case 10:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            default:
                break;
        }
        // Recording the view lets the next setUpOverlayViews remove it again.
        overlayViews.add(view);
        view.setLayoutParams(params);
        this.addView(view);
    }

    /**
     * Fits the current CustomLayout's aspect ratio inside widthPx x heightPx, centered. It
     * compares cross products instead of dividing floats. Example: a 16x9 layout in 1080x1920
     * gives 9*1080 < 16*1920, so it is width-bound: 1080 x (9*1080/16) = 1080 x 607. A 9x16 layout
     * in 1920x1080 gives 16*1920 >= 9*1080, so it is height-bound: (9*1080/16) x 1080 = 607 x
     * 1080. Integer division truncates.
     */
    @NonNull
    public final FrameLayout.LayoutParams createCenteredLayoutParams(int widthPx, int heightPx) {
        FrameLayout.LayoutParams layoutParams;
        CustomLayout customLayout = listeners.customLayout;
        if (customLayout == null) {
            // With no layout chosen yet, Listeners gets zero size and stays collapsed.
            return new FrameLayout.LayoutParams(0, 0);
        }
        if (customLayout.height * widthPx < customLayout.width * heightPx) {
            layoutParams =
                new FrameLayout.LayoutParams(
                    widthPx, customLayout.height * widthPx / customLayout.width, Gravity.CENTER);
        } else {
            layoutParams =
                new FrameLayout.LayoutParams(
                    customLayout.width * heightPx / customLayout.height, heightPx, Gravity.CENTER);
        }
        return layoutParams;
    }

    /*
     * Picks the CustomLayout for the current orientation and sizes Listeners to its aspect ratio,
     * then rebuilds the overlay views.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Measure passes often repeat the same specs. Comparing them whole, mode included,
            // skips rebuilding the layout and overlays on every pass.
            if (measuredWidthSpec != widthMeasureSpec || measuredHeightSpec != heightMeasureSpec) {
                measuredWidthSpec = widthMeasureSpec;
                measuredHeightSpec = heightMeasureSpec;
                int cw = MeasureSpec.getSize(widthMeasureSpec);
                int ch = MeasureSpec.getSize(heightMeasureSpec);
                Listeners l = listeners; // alias
                CustomLayout nextLayout =
                    cw > ch ? viewConfig.landscapeLayout : viewConfig.defaultLayout;
                // A reference comparison. Views in layoutViews belong to the old layout, so they
                // are detached and the map is emptied before the new layout fills it.
                if (l.customLayout != nextLayout) {
                    l.customLayout = nextLayout;
                    for (Map.Entry<LayoutKey, View> entry : l.layoutViews.entrySet()) {
                        ViewUtil.detach(entry.getValue());
                    }
                    l.layoutViews.clear();
                }
                listeners.setLayoutParams(createCenteredLayoutParams(cw, ch));
                // Overlays are rebuilt because addOverlay sizes them by orientation, which may
                // have just changed.
                setUpOverlayViews(); // updating .setLayoutParams
            }
        } catch (Throwable t) {
            // The error is reported and swallowed, so super.onMeasure below still runs and sets
            // the measured dimension that Android requires.
            ErrorReporter.report(t);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public final void setSize(int widthPx, int heightPx) {
        listeners.setSize(widthPx, heightPx);
    }

    /**
     * Rebuilds the overlays in order: close button, skip button, then the info container. Later
     * additions draw above earlier ones. Each old view is released before it is detached.
     */
    public final void setUpOverlayViews() {
        for (View v : overlayViews) {
            ViewReleaser.release(v);
            ViewUtil.detach(v);
        }
        overlayViews.clear();

        CloseButton closeButtonConfig = viewConfig.closeButton;
        if (closeButtonConfig != null) {
            View closeButton =
                FullscreenViews.createAdView(activity, adCache, closeButtonConfig.content);
            // createAdView can yield null. The button is then left out and nothing else changes.
            if (closeButton != null) {
                closeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            try {
                                // Errors are reported here instead of propagating into the view
                                // system's click dispatch.
                                AdLayout.this.customLayoutController.close();
                            } catch (Throwable t) {
                                ErrorReporter.report(t);
                            }
                        }
                    });
                addOverlay(closeButton, closeButtonConfig.size, closeButtonConfig.anchor);
            }
        }

        SkipButton skipButtonConfig = viewConfig.skipButton;
        if (skipButtonConfig != null) {
            View skipButton =
                FullscreenViews.createAdView(activity, adCache, skipButtonConfig.content);
            if (skipButton != null) {
                skipButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            try {
                                AdLayout adLayout = AdLayout.this;
                                CustomLayoutController controller = adLayout.customLayoutController;
                                boolean dismissOnClick = adLayout.viewConfig.dismissOnClick;
                                // Taps after the controller has closed do nothing. Otherwise
                                // playback jumps to the end, and the dismiss is posted to the
                                // handler, so it runs after this click callback returns.
                                if (!controller.closed.get()) {
                                    controller.adController.skipToEnd();
                                    if (dismissOnClick) {
                                        controller.handler.post(new DismissRunnable(controller));
                                    }
                                }
                            } catch (Throwable t) {
                                ErrorReporter.report(t);
                            }
                        }
                    });
                addOverlay(skipButton, skipButtonConfig.size, skipButtonConfig.anchor);
            }
        }

        InfoOverlay infoOverlay = viewConfig.infoOverlay;
        if (infoOverlay != null) {
            // Both views are recreated on every rebuild, along with a fresh container, so none of
            // them still belongs to the previous container.
            firstOverlayView =
                FullscreenViews.createAdView(activity, adCache, infoOverlay.firstContent);
            secondOverlayView =
                FullscreenViews.createAdView(activity, adCache, infoOverlay.secondContent);
            overlayContainer = new FrameLayout(activity);
            // Fills the new container with the view that matches the current paused state before
            // the container is placed.
            attachOverlays();
            overlayContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            CustomLayoutController controller = AdLayout.this.customLayoutController;
                            // Inverts the current paused state, so each tap alternates between
                            // pause and resume.
                            boolean paused = !controller.adController.isPaused();
                            controller.adController.setPaused(paused);
                        } catch (Throwable t) {
                            ErrorReporter.report(t);
                        }
                    }
                });
            addOverlay(overlayContainer, infoOverlay.size, infoOverlay.anchor);
        }
    }

    /**
     * Must run before overlays or measuring make sense, because it adds Listeners and the
     * background to this layout. Child order ends up as image, then Listeners, then overlays,
     * which sets the drawing order from bottom to top.
     */
    public final void attachContent() {
        Listeners l = listeners; // alias
        SwipeTouchListener.SwipeListener swipeListener =
            viewConfig.swipeDismissEnabled ? dismissListener : null;
        l.creativeView = creativeView;
        l.adContext = adContext;
        l.host = host;
        l.swipeListener = swipeListener;
        l.setClickable(true);
        GestureHandler gestureHandler = new GestureHandler(l, controllerListener);
        l.setOnTouchListener(new SwipeTouchListener(l, gestureHandler, l.swipeListener));
        l.setBackgroundColor(Color.TRANSPARENT);
        // ViewState is shared, so its lock guards attachedListeners. The creative moves only when
        // a different Listeners becomes attached, so repeated calls do not re-add it. It is
        // detached first because Android rejects adding a view that already has a parent.
        synchronized (viewState.lock) {
            if (viewState.attachedListeners != l) {
                viewState.attachedListeners = l;
                ViewUtil.detach(viewState.creativeView);
                CreativeView stateView = viewState.creativeView;
                l.addView(stateView);
                // customLayout is set by onMeasure. Before the first measure pass this layout step
                // is skipped.
                if (l.customLayout != null) {
                    l.layoutCreative(stateView.getContentSize(), l.getWidth(), l.getHeight());
                }
            }
        }
        // Orientation is judged from this view's current size. Before layout both sizes are 0, so
        // 0 > 0 is false and the portrait ad is chosen.
        AdContent adContentSize =
            this.getWidth() > this.getHeight()
                ? viewConfig.landscapeAd
                : viewConfig.portraitAd;
        if (adContentSize != null) {
            imageView = adCache.createImageView(activity, adContentSize);
            // -1 is MATCH_PARENT. Center-crop fills the whole layout behind Listeners.
            addView(imageView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Starts at zero size. onMeasure later gives it centered params sized to the layout's
        // aspect ratio.
        addView(listeners, new FrameLayout.LayoutParams(0, 0, Gravity.CENTER));
        setUpOverlayViews();
    }

    // Shows the first overlay view while paused and the second one otherwise.
    public final void attachOverlays() {
        // Both guards make this a no-op when no info overlay was configured.
        if (overlayContainer == null) {
            return;
        }
        if (viewConfig.infoOverlay == null) {
            return;
        }
        // Detaching before adding keeps at most one of the two views in the container. The
        // getParent check stops a repeat call from adding the same view twice.
        if (customLayoutController.adController.isPaused()) {
            ViewUtil.detach(secondOverlayView);
            if (firstOverlayView != null && firstOverlayView.getParent() == null) {
                overlayContainer.addView(firstOverlayView, overlayLayoutParams);
            }
        } else {
            ViewUtil.detach(firstOverlayView);
            if (secondOverlayView != null && secondOverlayView.getParent() == null) {
                overlayContainer.addView(secondOverlayView, overlayLayoutParams);
            }
        }
    }
}
