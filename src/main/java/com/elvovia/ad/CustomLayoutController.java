/*
 * Drives a fullscreen custom-layout ad shown in a FullscreenDialog. The constructor builds a
 * colored container and dialog and records the activity's requested orientation. createAdView
 * replaces any old AdLayout with a new primary view and attaches it on the main thread.
 * handleAction turns layout events into clicks, mute toggles, replays, links or closing.
 * updateLayout applies dialog insets to the container and rebuilds overlays only when the
 * available size changes. The closed flag lets close run once, restoring the orientation and
 * reporting a position to the AdController; after auto-closing clicks, ForegroundCheckTask polls
 * and calls close once the app leaves the foreground.
 */
package com.elvovia.ad;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.elvovia.ad.internal.CustomLayoutListener;
import com.elvovia.ad.internal.SdkConfig;
import com.elvovia.ad.internal.ValueMapper;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAd;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.view.ColorParser;
import com.elvovia.ad.internal.view.FullscreenDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CustomLayoutController implements CustomLayoutListener,
        Listeners.ControllerListener, FullscreenDialog.SizeListener {
    // the container view that is handed to the dialog
    public final FrameLayout container;
    public final Activity activity;
    public final CreativeView playbackController;
    public final AdController adController;
    public final AdContext adContext;
    public final FullscreenAd fullscreenAd;
    public final ViewState viewConfig;
    @Nullable
    public final Bridge.Host eventListener;
    public final SdkConfig config;
    public final FullscreenDialog dialog;
    // whether the view has already been closed
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * The activity's requested orientation at construction time; close puts it back.
     */
    public final int originalOrientation;
    // Handler for the main thread
    public final Handler handler;
    public final MovieAdParams sdkContext;
    public final CustomLayoutDismissListener swipeListener;
    /**
     * Screen size minus the dialog insets, as last computed by updateLayout. Both start at 0, so
     * the first call with a nonzero size rebuilds the overlays.
     */
    public int availableWidth;
    public int availableHeight;
    @Nullable
    public AdLayout primaryView;
    /**
     * While this is non-null, handleAction reads closeOnAction from the secondary format instead
     * of the default one.
     */
    @Nullable
    public AdLayout secondaryView;

    @UiThread
    public CustomLayoutController(Activity activity, CreativeView controller,
                                  AdController adController, AdContext adContext,
                                  FullscreenAd fullscreenAd, ViewState viewConfig,
                                  @Nullable AdController eventListener, MovieAdParams sdkContext) {
        this.activity = activity;
        this.playbackController = controller;
        this.adController = adController;
        this.adContext = adContext;
        this.fullscreenAd = fullscreenAd;
        this.viewConfig = viewConfig;
        this.eventListener = eventListener;
        this.sdkContext = sdkContext;
        this.config = sdkContext.config;
        // Parsed once, so that the container and the dialog share the same background color.
        int backgroundColor = ColorParser.parse(fullscreenAd.backgroundColor);
        this.container = new FrameLayout(activity);
        this.container.setBackgroundColor(backgroundColor);
        this.dialog = new FullscreenDialog(activity, this, container, backgroundColor);
        this.originalOrientation = activity.getRequestedOrientation();
        // Use the main Looper so that posted tasks run on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        // Passed to each AdLayout that createAdView builds, so swipe gestures on the views report
        // back through it.
        this.swipeListener = new CustomLayoutDismissListener(this);
    }

    /**
     * Method to check whether this app is currently in the foreground.
     *
     * @param activity The current activity
     * @return whether a foreground process of this app's package is running
     */
    public static boolean isAppInForeground(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; that case is treated as not in the foreground.
        if (appProcesses != null) {
            String packageName = activity.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Only a foreground process whose name equals the package name counts.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateLayout() {
        FullscreenDialog.Insets insets = dialog.getInsets();
        // The cast assumes the container already has MarginLayoutParams from its parent; other
        // params would throw here.
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        containerParams.setMargins(insets.left, insets.top, insets.right, insets.bottom);
        // Example: a 1080x2340 screen with top inset 80 and bottom inset 48 leaves 1080x2212
        // available.
        int newAvailableWidth = config.getScreenWidth() - insets.left - insets.right;
        int newAvailableHeight = config.getScreenHeight() - insets.top - insets.bottom;
        // Overlays are rebuilt only on a real size change, so repeated inset callbacks with the
        // same values do nothing further.
        if (newAvailableWidth != availableWidth || newAvailableHeight != availableHeight) {
            availableWidth = newAvailableWidth;
            availableHeight = newAvailableHeight;
            if (primaryView != null) {
                primaryView.setUpOverlayViews();
            }
            if (secondaryView != null) {
                secondaryView.setUpOverlayViews();
            }
        }
    }

    public void createAdView() {
        // destroy the previous AdLayout instance(s)
        container.removeAllViews();
        // The secondary view's listener children are removed along with its own children before
        // the reference is dropped.
        if (secondaryView != null) {
            // destroy the secondary view
            secondaryView.listeners.removeAllViews();
            secondaryView.removeAllViews();
            secondaryView = null;
        }
        if (primaryView != null) {
            primaryView.removeAllViews();
        }
        primaryView = null;
        // create a new primary view
        AdLayout adLayout = new AdLayout(activity, sdkContext, playbackController,
                adContext, this, new AdLayout.ViewConfig(fullscreenAd.defaultFormat.type), viewConfig, eventListener, this, swipeListener);
        primaryView = adLayout;
        // update the orientation of the Activity
        int orientation = FullscreenViews.toScreenOrientation(adLayout.activity, adLayout.viewConfig.adType);
        activity.setRequestedOrientation(orientation);
        // this will add views to the dialog on the main thread
        handler.post(new SafeRunnable() {
            @Override
            public void execute() {
                primaryView.attachContent();
                container.addView(primaryView);
            }
        });
    }

    @UiThread
    public void close() {
        // only close once
        if (closed.getAndSet(true)) {
            return;
        }
        // remove all views
        if (primaryView != null) {
            primaryView.listeners.removeAllViews();
        }
        if (secondaryView != null) {
            secondaryView.listeners.removeAllViews();
        }
        // close the dialog
        dialog.baseDialog.dismiss();
        // The value of playbackController.getDuration() is what notifyClosed receives as the
        // position. It is read after the dialog is dismissed.
        int position = playbackController.getDuration();
        // restore original orientation
        activity.setRequestedOrientation(originalOrientation);
        adController.notifyClosed(position);
    }

    /**
     * Events from the layout's gestures are handled as layout actions.
     */
    @Override
    public void onCustomLayoutEvent(@NonNull CustomLayoutEvent event, int position) {
        handleAction(event, position);
    }

    @Override
    public void handleAction(@NonNull CustomLayoutEvent event, int position) {
        // The event's action is mapped to a numeric type; any value not listed below falls to
        // default and is ignored.
        int actionType = ValueMapper.toActionType(event.action);
        switch (actionType) {
            case 1: {
                // forward the click to the creative
                CreativeView creativeView = adController.creativeView;
                if (creativeView != null) {
                    creativeView.handleClick();
                }
                break;
            }
            // The closeOnAction flag comes from the secondary format once a secondary view exists,
            // else from the default format. The click is reported only while the ad is not closed.
            // Auto-close starts foreground polling instead of closing at once.
            case 2: {
                boolean autoClose;
                if (secondaryView != null) {
                    // use the secondary format once the secondary view exists
                    autoClose = fullscreenAd.secondaryFormat.type.closeOnAction;
                } else {
                    autoClose = fullscreenAd.defaultFormat.type.closeOnAction;
                }
                // dismiss here if not closed yet
                if (!closed.get()) {
                    adController.click();
                    if (autoClose) {
                        handler.post(new ForegroundCheckTask(this));
                    }
                }
                break;
            }
            // After logging that fullscreen play is unsupported, this case follows the same steps
            // as case 2.
            case 3: {
                ErrorLogger.logMessage("PLAY_IN_FULLSCREEN feature is currently not supported (ResizableFullScreen).");
                boolean autoClose;
                if (secondaryView != null) {
                    // use the secondary format once the secondary view exists
                    autoClose = fullscreenAd.secondaryFormat.type.closeOnAction;
                } else {
                    autoClose = fullscreenAd.defaultFormat.type.closeOnAction;
                }
                // dismiss here if not closed yet
                if (!closed.get()) {
                    adController.click();
                    if (autoClose) {
                        handler.post(new ForegroundCheckTask(this));
                    }
                }
                break;
            }
            case 4: {
                // toggle mute
                adController.setMuted(!adController.isMuted());
                break;
            }
            // The views are rebuilt first. Playback then restarts from creativeView.getDuration(),
            // or from 0 when there is no creative view.
            case 5: {
                // recreate the ad view and restart playback
                if (!closed.get()) {
                    createAdView();
                    CreativeView creativeView = adController.creativeView;
                    if (creativeView == null) {
                        adController.startPlayback(0, true);
                    } else {
                        adController.startPlayback(creativeView.getDuration(), true);
                    }
                }
                break;
            }
            // When already closed, only notifyClosed is repeated, using the event's position.
            // Otherwise close reports the playback controller's value instead.
            case 6: {
                // close
                if (!closed.get()) {
                    close();
                } else {
                    adController.notifyClosed(position);
                }
                break;
            }
            // Events without a URL are ignored.
            case 7: {
                // open a link
                if (event.url == null) {
                    break;
                }
                adController.openLink(event.url);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Hands the picture size to the listeners of each view that exists; null views are skipped.
     */
    @Override
    public void resizeViews(int pictureWidth, int pictureHeight) {
        if (primaryView != null) {
            primaryView.listeners.setSize(pictureWidth, pictureHeight);
        }
        if (secondaryView != null) {
            secondaryView.listeners.setSize(pictureWidth, pictureHeight);
        }
    }
}
