/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the controller of one ad.
 * Plain: shows no ad. Loading succeeds at once with a placeholder ad for the slot: a movie creative whose
 * player plays nothing (it ends as soon as it starts). The SDK's own views show it: an embedded custom layout
 * at once, a rewarded ad in its full-screen custom layout (InterstitialLoadListener). The AdHandler hears
 * load, shown (impression), play, the reward (rewarded ads, at the full view-through), view-through and close. */
package com.elvovia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.AdContent;
import com.elvovia.ad.internal.ad.AdId;
import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.ad.PuzzleListViewModel;
import com.elvovia.ad.internal.ad.beacon.BeaconInfo;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutEvent;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutSize;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAd;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenConfig;
import com.elvovia.ad.internal.beacon.Beacon;
import com.elvovia.ad.internal.beacon.BeaconTrackers;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.context.ContextHandle;
import com.elvovia.ad.internal.exception.ViewCreationException;
import com.elvovia.ad.internal.http.auxcache.AuxCacheManager;
import com.elvovia.ad.internal.util.OptionalValue;
import com.elvovia.ad.internal.util.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AdController extends AdDialog implements Bridge.Host {
    /** The placeholder movie's length, in ms. */
    public static final int DURATION_MS = 15000;

    @NonNull public final Context context;
    @NonNull public final WeakReference<Context> activityRef;
    @NonNull public final MovieAdParams params;
    @NonNull public final ContextHandle contextHandle;
    @Nullable public final Listeners listeners;
    @NonNull public final AdHandler adHandler;
    @NonNull public final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull public final Environment2 environment;
    @NonNull public final AdInfo adInfo;
    @NonNull public final AtomicReference<AdContext> adContextRef = new AtomicReference<>();
    @NonNull public final BeaconTrackers beacons = new BeaconTrackers();
    @NonNull public final AuxCacheManager auxCacheManager = new AuxCacheManager();
    /** The beacon urls sent, oldest first. */
    public final List<String> sentBeacons = new ArrayList<>();
    @Nullable public CreativeView creativeView;
    @Nullable public CustomLayoutController layoutController;
    public FiveAdState state = FiveAdState.NOT_LOADED;
    public boolean viewThroughReported;
    public boolean closed;
    public boolean auxCachePosted;
    @Nullable public Long timeoutMillis;
    public long deadline = Long.MAX_VALUE;
    public boolean paused;
    public boolean muted;
    public double viewableRatio;

    public AdController(@NonNull Context context, @NonNull MovieAdParams params, @NonNull ContextHandle contextHandle,
                        @Nullable Listeners listeners, @NonNull AdHandler adHandler) {
        this.context = context;
        this.activityRef = new WeakReference<>(context);
        this.params = params;
        this.contextHandle = contextHandle;
        this.listeners = listeners;
        this.adHandler = adHandler;
        this.environment = params.environment;
        this.adInfo = new AdInfo(null, null, contextHandle.slotId);
        if (params.playbackController.context == null) {
            params.playbackController.context = context.getApplicationContext();
        }
        handler.post(new SafeRunnable() {
            @Override
            public void execute() {
                load();
            }
        });
    }

    /** Loads the slot's placeholder ad: one movie whose full-screen format has the slot's name. */
    public void load() {
        String slotId = contextHandle.slotId;
        long now = System.currentTimeMillis();
        boolean rewarded = contextHandle.format == FiveAdFormat.VIDEO_REWARD;
        CustomLayout layout = new CustomLayout(16, 9);
        FullscreenConfig fullscreen = new FullscreenConfig(1, false, false, null, null, null, null, null, layout, null, false);
        FullscreenAd view = new FullscreenAd(0, null, null, "#000000", new FullscreenAd.Format(fullscreen),
                new FullscreenAd.Format(fullscreen),
                new FullscreenAd.Config(new FullscreenAdConfig(1, false, false, null, null, null, null, layout, null)));
        List<PuzzleListViewModel> overlays = Collections.singletonList(new PuzzleListViewModel(slotId, 1));
        // at the end a rewarded ad closes (completion action 1), an embedded one stays (2)
        List<FormatConfig> formatConfigs = Collections.singletonList(
                new FormatConfig(1, view, new FormatConfig.Completion(rewarded ? 1 : 2)));
        Ad ad = new Ad("ad-" + slotId, CreativeType.MOVIE, "creative-" + slotId, now, new AdId(slotId), now + 3600_000L,
                DURATION_MS, layout.width, layout.height, null, adInfo, 0, null, null, null, null, DURATION_MS / 1000,
                new AdContent("placeholder-" + slotId), null, null, null, null, null, null, null, null,
                overlays, formatConfigs, null, 16.0 / 9.0, new BeaconInfo(null), new BeaconInfo(null), null, null, null,
                new ArrayList<>());
        AdContext adContext = new AdContext(ad, params, AdContext.PlayerMode.STREAMING);
        adContextRef.set(adContext);
        if (listeners != null) {
            try {
                creativeView = CreativeView.create(context, params, adContext, this);
            } catch (ViewCreationException e) {
                reportError(new AdException(ErrorCode.F2, e), 0);
                return;
            }
            listeners.layout = new CustomLayoutSize(ad.width, ad.height, Collections.singletonList(
                    new CustomLayoutSize.Component(0, 0, ad.width, ad.height, new CustomLayoutEvent(2, 1, null))));
            listeners.creativeView = creativeView;
            listeners.adContext = adContext;
            listeners.host = this;
            listeners.setOnTouchListener(new SwipeTouchListener(listeners,
                    new GestureHandler(listeners, new FullscreenEventHandler(this)), null));
            listeners.addView(creativeView);
        }
        state = FiveAdState.LOADED;
        post(adHandler::onLoad);
    }

    private void post(Runnable callback) {
        adHandler.handler.post(callback);
    }

    public FiveAdState getState() {
        return state;
    }

    @Nullable
    public AdContext getAdContext() {
        return adContextRef.get();
    }

    /** Plays the movie again from the start. */
    public void startPlayback(int positionMs, boolean resume) {
        if (creativeView != null) {
            creativeView.stop();
        }
    }

    /** The placeholder player has nothing left to play: the movie is at its end. */
    public void skipToEnd() {
        if (creativeView instanceof MovieAdView && creativeView.isPlaying()) {
            ((MovieAdView) creativeView).onMovieEnded();
        }
    }

    public void seek(int positionMs, boolean resume) {
        if (positionMs >= DURATION_MS) {
            skipToEnd();
        }
    }

    /** The movie is ready: the ad is shown. */
    public void onPrepared() {
        if (state == FiveAdState.LOADED) {
            state = FiveAdState.SHOWING;
            post(adHandler::onImpression);
        }
    }

    /** Closing at the end is asked for by the format's completion action. */
    public void setCompletionMode(int positionMs, boolean closeAtEnd) {
        if (closeAtEnd) {
            close(positionMs);
        }
    }

    public void close(int positionMs) {
        if (layoutController != null) {
            layoutController.close();
        } else {
            notifyClosed(positionMs);
        }
    }

    public void notifyClosed(int positionMs) {
        if (closed) {
            return;
        }
        closed = true;
        state = FiveAdState.CLOSED;
        post(adHandler::onClose);
    }

    public void click() {
        AdContext adContext = adContextRef.get();
        if (adContext == null) {
            return;
        }
        Ad ad = adContext.ad;
        Beacon beacon = new Beacon(ad.landingUrl == null ? "click:" + ad.adId : ad.landingUrl);
        handler.post(new ClickOpenTask(this, beacon, adContext, false));
    }

    public void openLink(String url) {
        OptionalValue activity = getActivity();
        if (activity.present) {
            com.elvovia.ad.internal.view.ViewUtils.openBrowser((Activity) activity.value, url);
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void selectChoice(int choiceId) {
        environment.logger.logMessage("choice " + choiceId);
    }

    public boolean isPaused() {
        return paused;
    }

    /** Toggles the user pause of the movie. */
    public void setPaused(boolean paused) {
        if (this.paused != paused) {
            this.paused = paused;
            if (creativeView != null) {
                creativeView.release();
            }
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (creativeView instanceof MovieAdView) {
            ((MovieAdView) creativeView).moviePlayer.setSoundEnabled(!muted);
        }
    }

    /** The activity that shows the ad: the one the ad was made with. */
    public Result getForegroundActivity() {
        OptionalValue activity = getActivity();
        return activity.present ? Result.ok(activity.value)
                : Result.fail(new AdError(ErrorCode.NO_FOREGROUND_ACTIVITY, "no foreground activity"));
    }

    public OptionalValue getActivity() {
        Context c = activityRef.get();
        boolean present = c instanceof Activity && !((Activity) c).isFinishing();
        return new OptionalValue(present, present ? c : null);
    }

    public void reportError(AdException e, int positionMs) {
        Log.w("elvovia", "ad error at " + positionMs + " ms", e);
        state = FiveAdState.ERROR;
        post(() -> adHandler.onError(e.errorCode));
    }

    public Beacon createBeacon(int eventType, int positionMs) {
        return new Beacon("event:" + eventType + "@" + positionMs);
    }

    /** The full view-through earns a rewarded ad's reward. */
    public void fireBeacon(BeaconType type) {
        fireBeacon(new Beacon("event:" + type.name()));
        if (type == BeaconType.VT_100 && contextHandle.format == FiveAdFormat.VIDEO_REWARD) {
            post(adHandler::onReward);
        }
    }

    public void fireBeacon(Beacon beacon) {
        beacon.pending = false;
        sentBeacons.add(environment.urlBuilder.build(beacon));
    }

    public void onViewableRatioChanged(long timeMillis, double viewableRatio) {
        this.viewableRatio = viewableRatio;
    }
}
