/*
 * Plays a video creative inside the ad view and keeps playback, tracking beacons and viewability
 * measurement in step. The constructor builds one MoviePlayer chosen by the ad context's player
 * mode, and start() asks it to prepare. The player's callbacks (ready, ended, error, paused and
 * fullscreen) then move currentState through the PlayerState values. refresh() is the hub: it
 * compares the viewable ratio with the ad's threshold, starts, pauses or resumes the player, and
 * while playing advances the beacon trackers and progress listeners. Player events are also
 * forwarded to the AdController as beacons, as tasks posted on its AdHandler and, when an OMID ad
 * session exists, as measurement calls.
 */
package com.elvovia.ad;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.AdHandler;
import com.elvovia.ad.internal.CompleteTask;
import com.elvovia.ad.internal.EnterFullscreenTask;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ExitFullscreenTask;
import com.elvovia.ad.internal.PauseTask;
import com.elvovia.ad.internal.PlaybackStartTask;
import com.elvovia.ad.internal.ResumeTask;
import com.elvovia.ad.internal.ValueMapper;
import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.beacon.AdBeacon;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.beacon.BeaconTracker;
import com.elvovia.ad.internal.beacon.BeaconTrackers;
import com.elvovia.ad.internal.cache.CacheEntry;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.exception.MovieException;
import com.elvovia.ad.internal.movie.CachingExoMoviePlayer;
import com.elvovia.ad.internal.movie.MoviePlayer;
import com.elvovia.ad.internal.movie.PartialCacheMoviePlayer;
import com.elvovia.ad.internal.movie.StreamingMoviePlayer;
import com.elvovia.ad.internal.omid.OmidBridge;
import com.elvovia.ad.internal.omid.OmidSession;
import com.elvovia.ad.internal.util.Result;
import com.elvovia.ad.internal.view.MovieViewHost;
import com.elvovia.ad.internal.view.ViewSettings;

/**
 * Serves as both the MovieViewHost listener and the MoviePlayer callback, since createMoviePlayer
 * passes this view to the host and to every player it builds.
 */
public final class MovieAdView extends CreativeView implements MovieViewHost.MovieViewHostListener, MoviePlayer.MovieCallback {

    /**
     * Assigned once in the constructor; a replay reuses the same player through replay().
     */
    @NonNull
    public final MoviePlayer moviePlayer;

    @NonNull
    public final ErrorLogger logger;

    /**
     * Used only when a fatal player error arrives, to remove the ad's content from the cache.
     */
    @NonNull
    public final CacheInvalidator cacheInvalidator;

    /**
     * Holds the last value given to setActive; onMovieReady passes it to the player again, so a
     * value set before preparation finished still reaches it.
     */
    public boolean active;

    // Toggled by release(); while set, the movie is not started even when visible.
    public boolean pausedByUser;

    /**
     * Moves IDLE to PREPARING in start(), PREPARING to FIRST_FRAME_RENDERED on ready, then PLAYING
     * or PAUSED in refresh(), PLAYING to PLAYBACK_COMPLETED on end, to PREPARING_FOR_REPLAY in
     * stop(), and to ERROR on a player error.
     */
    @NonNull
    public PlayerState currentState;

    /**
     * FIRST_FRAME_RENDERED, PAUSED and PREPARED_FOR_REPLAY are the states refresh() can start
     * from; only the first reports a playback start.
     */
    public enum PlayerState {
        ERROR,
        IDLE,
        PREPARING,
        FIRST_FRAME_RENDERED,
        PLAYING,
        PAUSED,
        PLAYBACK_COMPLETED,
        PREPARING_FOR_REPLAY,
        PREPARED_FOR_REPLAY
    }

    /**
     * Picks the player from the ordinal of the context's playerMode: 1 streams, 2 uses a partial
     * cache and needs a looper, 3 uses the caching Exo player. 4 and 5 throw MovieException with
     * mode-specific codes. The same TextureView is handed to both the host and the player.
     */
    @NonNull
    public final MoviePlayer createMoviePlayer(@NonNull Context context, @NonNull MovieAdParams movieAdParams, @NonNull AdContext adContext, @NonNull ViewSettings viewSettings) throws MovieException {
        CacheEntry cacheEntry = adContext.cache.entries.get(adContext.ad.content);
        TextureView textureView = new TextureView(context);
        MovieViewHost movieViewHost = new MovieViewHost(context, this, this, viewSettings, adContext.sdkContext, adContext.ad.sizing, textureView);
        int ordinal = adContext.playerMode.ordinal();
        if (ordinal == 1) {
            return new StreamingMoviePlayer(this, cacheEntry, movieViewHost, textureView, movieAdParams.logger);
        }
        if (ordinal == 2) {
            // The partial-cache player needs a Looper from the params; without one, creation fails
            // with the looper-unavailable code and the exception propagates out of the
            // constructor.
            Looper looper = movieAdParams.looperProvider.getLooper();
            if (looper != null) {
                return new PartialCacheMoviePlayer(this, cacheEntry, adContext, movieAdParams.cacheSettings, movieViewHost, textureView, looper, movieAdParams.logger);
            }
            throw new MovieException(ErrorCode.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_CREATE_FAILED_LOOPER_UNAVAILABLE, "");
        }
        if (ordinal == 3) {
            Ad ad = adContext.ad;
            return new CachingExoMoviePlayer(context, movieAdParams.playerSettings, textureView, movieViewHost, this, ad.content.url, ad.info, movieAdParams.logger);
        }
        if (ordinal != 4) {
            if (ordinal == 5) {
                throw new MovieException(ErrorCode.UNSUPPORTED_MOVIE_PLAYER_MODE_5, "");
            }
            // Reached only for ordinal 0 or an ordinal above 5.
            throw new RuntimeException("Unreachable only for compiler.");
        }
        throw new MovieException(ErrorCode.UNSUPPORTED_MOVIE_PLAYER_MODE_4, "");
    }

    /**
     * Reads the position first so the type-19 beacon carries where playback stood. If the
     * controller no longer has an ad context, it returns without sending a beacon, posting a task
     * or calling OMID.
     */
    @UiThread
    public final void onMovieEnterFullscreen(MoviePlayer moviePlayer) {
        int currentPositionMills = moviePlayer.getPosition();
        AdController adController = (AdController) this.controller;
        AdContext adContext = adController.getAdContext();
        if (adContext == null) {
            return;
        }
        adController.fireBeacon(adController.createBeacon(19, currentPositionMills));
        AdHandler adHandler = adController.adHandler;
        adHandler.handler.post(new EnterFullscreenTask(adHandler));
        OmidSession omidSession = adContext.omidSession;
        // OmidBridge.invokeMethod returns a Result instead of throwing; a failed call is reported
        // with the session's web view.
        if (omidSession != null && omidSession.adSession != null) {
            Result result = OmidBridge.invokeMethod(OmidBridge.FULLSCREEN_ENTER, Void.TYPE, omidSession.adSession);
            if (!result.success) {
                AdErrorFactory.report(omidSession.webView, result.error);
            }
        }
    }

    /**
     * Mirrors the enter handler with beacon 18 and the exit task, but first suspends
     * time-measuring trackers the same way onMoviePaused does.
     */
    @UiThread
    public final void onMovieExitFullscreen(MoviePlayer moviePlayer) {
        int currentPositionMills = moviePlayer.getPosition();
        AdController adController = (AdController) this.controller;
        BeaconTrackers beaconTrackers = adController.beacons;
        // Stop measuring time-based beacons; continuous ones restart from zero.
        for (BeaconTracker beaconTracker : beaconTrackers.trackers) {
            if (!beaconTracker.fired) {
                AdBeacon adBeacon = beaconTracker.beacon;
                if (adBeacon.eventType == 1) {
                    if (beaconTracker.measuring) {
                        if (adBeacon.measureType == 2) {
                            beaconTracker.accumulatedMs = 0L;
                        }
                        beaconTracker.measuring = false;
                    }
                }
            }
        }
        // The tracker suspension above runs even when the ad context is gone, since it comes
        // before this check.
        AdContext adContext = adController.getAdContext();
        if (adContext == null) {
            return;
        }
        adController.fireBeacon(adController.createBeacon(18, currentPositionMills));
        AdHandler adHandler = adController.adHandler;
        adHandler.handler.post(new ExitFullscreenTask(adHandler));
        OmidSession omidSession = adContext.omidSession;
        if (omidSession != null && omidSession.adSession != null) {
            Result result = OmidBridge.invokeMethod(OmidBridge.FULLSCREEN_EXIT, Void.TYPE, omidSession.adSession);
            if (!result.success) {
                AdErrorFactory.report(omidSession.webView, result.error);
            }
        }
    }

    /**
     * adContainer from the superclass serves as the view settings for the player's host; a
     * MovieException thrown while creating the player aborts construction.
     */
    public MovieAdView(@NonNull Context context, @NonNull MovieAdParams movieAdParams, @NonNull AdContext adContext, @NonNull AdController adController) throws MovieException {
        super(context, adContext, movieAdParams.layoutConfig, adController);
        System.identityHashCode(this);
        this.active = true;
        this.cacheInvalidator = movieAdParams.cacheInvalidator;
        this.logger = movieAdParams.logger;
        this.pausedByUser = false;
        this.moviePlayer = createMoviePlayer(context, movieAdParams, adContext, this.adContainer);
        // The state becomes IDLE only after the player exists, which is the one state in which
        // start() will prepare it.
        this.currentState = PlayerState.IDLE;
    }

    /**
     * Accepts readiness only while PREPARING or PREPARING_FOR_REPLAY and ignores it in any other
     * state. It then moves to the matching ready state, re-applies the active flag, notifies the
     * controller and calls refresh(), which starts playback at once if the view is viewable and
     * not paused by the user.
     */
    @UiThread
    public final void onMovieReady() {
        PlayerState playerState = this.currentState;
        if (playerState == PlayerState.PREPARING) {
            this.currentState = PlayerState.FIRST_FRAME_RENDERED;
        } else if (playerState == PlayerState.PREPARING_FOR_REPLAY) {
            this.currentState = PlayerState.PREPARED_FOR_REPLAY;
        } else {
            String.format("onMoviePlayerPrepare unexpected state: %s", playerState);
            return;
        }
        this.moviePlayer.setActive(this.active);
        ((AdController) this.controller).onPrepared();
        refresh();
    }

    /**
     * On API 24 and later the player is released when the view leaves the window. A failure in
     * release is reported instead of propagated, so it does not break the detach.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                this.moviePlayer.release();
            }
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    /**
     * A fatal code also removes the ad's content from the cache. If that removal throws, the catch
     * reports it and the state is left unchanged. Otherwise the state becomes ERROR, from which
     * refresh() takes no transition, and the controller receives the error with the current
     * position.
     */
    @UiThread
    public final void onMovieError(AdException adException) {
        try {
            if (adException.errorCode.fatal) {
                this.cacheInvalidator.removeAd(this.adContext.ad.content);
            }
            this.currentState = PlayerState.ERROR;
            ((AdController) this.controller).reportError(adException, this.moviePlayer.getPosition());
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
    }

    /**
     * Suspends time-measuring trackers, then sends beacon 8 and the PAUSE beacon, posts PauseTask
     * and tells OMID. Unlike the fullscreen handlers, a missing ad context is reported to the
     * controller as an error.
     */
    @UiThread
    public final void onMoviePaused(MoviePlayer moviePlayer) {
        int currentPositionMills = moviePlayer.getPosition();
        AdController adController = (AdController) this.controller;
        BeaconTrackers beaconTrackers = adController.beacons;
        for (BeaconTracker beaconTracker : beaconTrackers.trackers) {
            if (!beaconTracker.fired) {
                AdBeacon adBeacon = beaconTracker.beacon;
                if (adBeacon.eventType == 1) {
                    if (beaconTracker.measuring) {
                        if (adBeacon.measureType == 2) {
                            beaconTracker.accumulatedMs = 0L;
                        }
                        beaconTracker.measuring = false;
                    }
                }
            }
        }
        AdContext adContext = adController.adContextRef.get();
        if (adContext == null) {
            adController.reportError(new AdException(ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_PAUSE), currentPositionMills);
        } else {
            adController.fireBeacon(adController.createBeacon(8, currentPositionMills));
            adController.fireBeacon(BeaconType.PAUSE);
            AdHandler adHandler = adController.adHandler;
            adHandler.handler.post(new PauseTask(adHandler));
            OmidSession omidSession = adContext.omidSession;
            if (omidSession != null && omidSession.adSession != null) {
                Result result = OmidBridge.invokeMethod(OmidBridge.MEDIA_PAUSE, Void.TYPE, omidSession.adSession);
                if (!result.success) {
                    AdErrorFactory.report(omidSession.webView, result.error);
                }
            }
        }
    }

    @Override
    public final int getDuration() {
        return this.moviePlayer.getPosition();
    }

    @Override
    public final int getPosition() {
        return this.adContext.ad.formatId;
    }

    @Override
    public final boolean isPaused() {
        return this.currentState == PlayerState.PAUSED;
    }

    @Override
    public final boolean isPlaying() {
        return this.currentState == PlayerState.PLAYING;
    }

    @Override
    public final boolean isReady() {
        return this.currentState == PlayerState.PLAYBACK_COMPLETED;
    }

    /**
     * Treats the view as viewable when its ratio reaches the ad's threshold, and allows play only
     * when it is viewable and not paused by the user. It then applies the transition table below,
     * reports viewability, and, while playing, advances the beacons and progress.
     */
    @Override
    @UiThread
    public final void refresh() {
        boolean viewable;
        double viewableRatio = getViewableRatio();
        double threshold = this.adContext.ad.viewableRatioThreshold;
        // With a threshold of zero or less, any ratio above zero counts as viewable.
        if (threshold <= 0.0d) {
            viewable = viewableRatio > 0.0d;
        } else {
            // The threshold is capped at 0.99; a threshold of 1.0 becomes 0.99, so a ratio of
            // 0.995 still counts as viewable.
            viewable = viewableRatio >= Math.min(threshold, 0.99d);
        }
        // A user pause overrides viewability: a fully visible view stays paused while pausedByUser
        // is set.
        boolean shouldPlay = viewable && !this.pausedByUser;
        PlayerState playerState = this.currentState;
        PlayerState playing = PlayerState.PLAYING;
        // Playing pauses when play is no longer allowed, and the three ready or paused states
        // start when it is. A first start reports PlaybackStartTask and OMID start, a resume sends
        // beacon 9 and RESUME, and a replay start reports nothing.
        if (playerState == playing && !shouldPlay) {
            this.currentState = PlayerState.PAUSED;
            this.moviePlayer.pause();
        } else if (playerState == PlayerState.FIRST_FRAME_RENDERED && shouldPlay) {
            this.currentState = playing;
            this.moviePlayer.start();
            AdController adController = (AdController) this.controller;
            AdContext adContext = adController.adContextRef.get();
            if (adContext == null) {
                adController.reportError(new AdException(ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_VIDEO_START), 0);
            } else {
                AdHandler adHandler = adController.adHandler;
                adHandler.handler.post(new PlaybackStartTask(adHandler));
                if (adContext.omidSession != null) {
                    // The code uses formatId as the movie length in milliseconds and divides it by
                    // 1000 for OMID, so 15000 gives 15.0 seconds.
                    float duration = adContext.ad.formatId.intValue() / 1000.0f;
                    // Volume is reported only as 0 or 1, from the controller's mute state.
                    float volume = adController.isMuted() ? 0.0f : 1.0f;
                    OmidSession omidSession = adContext.omidSession;
                    if (omidSession.adSession != null) {
                        Result result = OmidBridge.invokeMethod(OmidBridge.MEDIA_START, Void.TYPE, omidSession.adSession, Float.valueOf(duration), Float.valueOf(volume));
                        if (!result.success) {
                            AdErrorFactory.report(omidSession.webView, result.error);
                        }
                    }
                }
            }
        } else if (this.currentState == PlayerState.PAUSED && shouldPlay) {
            this.currentState = playing;
            this.moviePlayer.start();
            int currentPositionMills = this.moviePlayer.getPosition();
            AdController adController2 = (AdController) this.controller;
            AdContext adContext2 = adController2.adContextRef.get();
            if (adContext2 == null) {
                adController2.reportError(new AdException(ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_RESUME), currentPositionMills);
            } else {
                adController2.fireBeacon(adController2.createBeacon(9, currentPositionMills));
                adController2.fireBeacon(BeaconType.RESUME);
                AdHandler adHandler2 = adController2.adHandler;
                adHandler2.handler.post(new ResumeTask(adHandler2));
                OmidSession omidSession3 = adContext2.omidSession;
                if (omidSession3 != null && omidSession3.adSession != null) {
                    Result result2 = OmidBridge.invokeMethod(OmidBridge.MEDIA_RESUME, Void.TYPE, omidSession3.adSession);
                    if (!result2.success) {
                        AdErrorFactory.report(omidSession3.webView, result2.error);
                    }
                }
            }
        } else if (this.currentState == PlayerState.PREPARED_FOR_REPLAY && shouldPlay) {
            this.currentState = playing;
            this.moviePlayer.start();
        }
        AdController adController3 = (AdController) this.controller;
        long currentTimeMillis = System.currentTimeMillis();
        // Viewability is reported on every refresh, whatever the state, with the wall-clock time.
        adController3.onViewableRatioChanged(currentTimeMillis, viewableRatio);
        // Tracker and progress updates run only while PLAYING, including right after a start made
        // earlier in this same call.
        if (this.currentState == playing) {
            AdController adController4 = (AdController) this.controller;
            int currentPositionMills2 = this.moviePlayer.getPosition();
            AdContext adContext3 = adController4.adContextRef.get();
            if (adContext3 == null) {
                adController4.reportError(new AdException(ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_MOVIE_TIME_UPDATE), currentPositionMills2);
                return;
            }
            BeaconTrackers beaconTrackers = adController4.beacons;
            // Position-based beacons fire at a fixed position; the others accumulate watched time.
            for (BeaconTracker beaconTracker : beaconTrackers.trackers) {
                if (!beaconTracker.fired) {
                    AdBeacon adBeacon = beaconTracker.beacon;
                    if (adBeacon.eventType == 1) {
                        // A position-type beacon fires on the first refresh whose position reaches
                        // its threshold and reports that position; for example, with a threshold
                        // of 5000 and refreshes at 4800 and 5100, it fires at 5100.
                        if (adBeacon.measureType == 3) {
                            if (currentPositionMills2 >= adBeacon.thresholdMs) {
                                beaconTracker.fired = true;
                                beaconTracker.listener.onBeaconFired(currentPositionMills2, adBeacon);
                            }
                        } else {
                            // Other types add the position gained since the last refresh, so
                            // positions 2000 then 3500 add 1500. A position behind the last one
                            // adds nothing, and lastPositionMs is simply rebased.
                            if (beaconTracker.measuring) {
                                long lastPositionMs = beaconTracker.lastPositionMs;
                                if (currentPositionMills2 >= lastPositionMs) {
                                    beaconTracker.accumulatedMs += currentPositionMills2 - lastPositionMs;
                                } else {
                                    beaconTracker.measuring = true;
                                }
                            } else {
                                // When measuring had stopped, this pass only restarts it; watched
                                // time counts from the next refresh.
                                beaconTracker.measuring = true;
                            }
                            long accumulatedMs = beaconTracker.accumulatedMs;
                            // The threshold is checked on every pass, so a threshold of 0 fires on
                            // the first refresh after measuring starts.
                            if (accumulatedMs >= adBeacon.thresholdMs) {
                                beaconTracker.fired = true;
                                beaconTracker.listener.onBeaconFired(accumulatedMs, adBeacon);
                            }
                            beaconTracker.lastPositionMs = currentPositionMills2;
                        }
                    }
                }
            }
            // The position is clamped to the length so listeners and the layout never get progress
            // past the end; 15200 on a 15000 length reports 15000.
            int clampedPosition = Math.min(currentPositionMills2, adContext3.ad.formatId.intValue());
            Listeners listeners = adController4.listeners;
            if (listeners != null) {
                listeners.updateProgress(clampedPosition, adContext3.ad.formatId.intValue());
            }
            CustomLayoutController customLayoutController = adController4.layoutController;
            if (customLayoutController != null) {
                customLayoutController.resizeViews(clampedPosition, adContext3.ad.formatId.intValue());
            }
        }
    }

    /**
     * Flips the user pause under the lock, then posts refresh() to the handler so the start or
     * pause is applied there rather than on the calling thread.
     */
    @Override
    public final void release() {
        synchronized (this.lock) {
            this.pausedByUser = !this.pausedByUser;
        }
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                MovieAdView.this.refresh();
            }
        });
    }

    /**
     * Releases the player after the superclass step; unlike the detach and visibility paths, this
     * runs on every API level.
     */
    @Override
    public final void removeLifecycleObserver() {
        super.removeLifecycleObserver();
        this.moviePlayer.release();
    }

    /**
     * Repeated values are ignored, so the player is told only about changes.
     */
    @Override
    public final void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        this.moviePlayer.setActive(active);
    }

    /**
     * On API 24 and later, becoming invisible releases the player. On older levels, or when
     * becoming visible, only the superclass runs.
     */
    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        if (Build.VERSION.SDK_INT < 24 || visible) {
            return;
        }
        this.moviePlayer.release();
    }

    /**
     * Prepares the player only from IDLE; any other state, including ERROR, makes this a no-op.
     * Playback begins later, when onMovieReady calls refresh().
     */
    @Override
    @UiThread
    public final void start() {
        PlayerState playerState = this.currentState;
        if (playerState != PlayerState.IDLE) {
            String.format("prepareAsync already called, skip: %s", playerState);
            return;
        }
        this.currentState = PlayerState.PREPARING;
        this.moviePlayer.prepare();
    }

    /**
     * Starts a replay from any state and clears the user pause, so once the player is ready
     * (PREPARED_FOR_REPLAY) the next viewable refresh plays it.
     */
    @Override
    public final void stop() {
        this.currentState = PlayerState.PREPARING_FOR_REPLAY;
        this.pausedByUser = false;
        this.moviePlayer.replay();
    }

    /**
     * Handles the end only from PLAYING. The position read here stands as the movie's length for
     * the beacons, completion mode and logging that follow.
     */
    @UiThread
    public final void onMovieEnded() {
        PlayerState playerState = this.currentState;
        if (playerState != PlayerState.PLAYING) {
            String.format("onMoviePlayerComplete unexpected state: %s", playerState);
            return;
        }
        this.currentState = PlayerState.PLAYBACK_COMPLETED;
        int currentPositionMills = this.moviePlayer.getPosition();
        AdController adController = (AdController) this.controller;
        AdContext adContext = adController.adContextRef.get();
        if (adContext == null) {
            adController.reportError(new AdException(ErrorCode.AD_CONTROLLER_LOADED_AD_UNAVAILABLE_ON_VIEW_THROUGH), currentPositionMills);
            return;
        }
        BeaconTrackers beaconTrackers = adController.beacons;
        // Fire all remaining position-based beacons now that the movie has ended.
        for (BeaconTracker beaconTracker : beaconTrackers.trackers) {
            if (!beaconTracker.fired) {
                AdBeacon adBeacon = beaconTracker.beacon;
                if (adBeacon.eventType == 1 && adBeacon.measureType == 3) {
                    // A threshold beyond the end is logged with the creative's ccid, but the
                    // beacon still fires and carries the end position.
                    if (currentPositionMills < adBeacon.thresholdMs) {
                        String message = String.format("eventThresholdMs is larger than movie duration. ccid = %s, thresholdMs = %d, (estimated) movie duration = %d", beaconTracker.creativeInfo.getCcId(), Long.valueOf(beaconTracker.beacon.thresholdMs), Long.valueOf(currentPositionMills));
                        ErrorLogger.logMessage(message);
                    }
                    beaconTracker.fired = true;
                    beaconTracker.listener.onBeaconFired(currentPositionMills, beaconTracker.beacon);
                }
            }
        }
        // The view-through beacons, type 2 and VT_100, are sent at most once per controller, even
        // across replays.
        if (!adController.viewThroughReported) {
            adController.viewThroughReported = true;
            adController.fireBeacon(adController.createBeacon(2, currentPositionMills));
            adController.fireBeacon(BeaconType.VT_100);
        }
        // With a custom layout, its views are cleared and a new AdLayout becomes the secondary
        // view. The activity's orientation is taken from that layout, and adding the layout is
        // posted as a task.
        CustomLayoutController customLayoutController = adController.layoutController;
        if (customLayoutController != null) {
            customLayoutController.container.removeAllViews();
            AdLayout adLayout = customLayoutController.primaryView;
            if (adLayout != null) {
                adLayout.listeners.removeAllViews();
                customLayoutController.primaryView.removeAllViews();
                customLayoutController.primaryView = null;
            }
            ViewGroup viewGroup = customLayoutController.secondaryView;
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            AdLayout secondaryLayout = new AdLayout(customLayoutController.activity, customLayoutController.sdkContext, customLayoutController.playbackController, customLayoutController.adContext, customLayoutController, new AdLayout.ViewConfig(customLayoutController.fullscreenAd.config.orientation), customLayoutController.viewConfig, customLayoutController.eventListener, customLayoutController, customLayoutController.swipeListener);
            customLayoutController.secondaryView = secondaryLayout;
            customLayoutController.activity.setRequestedOrientation(FullscreenViews.toScreenOrientation(secondaryLayout.activity, secondaryLayout.viewConfig.adType));
            customLayoutController.handler.post(new AddSecondaryViewTask(customLayoutController));
        }
        AdHandler adHandler = adController.adHandler;
        adHandler.handler.post(new CompleteTask(adHandler));
        AdContext adContext2 = adController.adContextRef.get();
        // The completion action comes from the ad's format config and defaults to 1 when there is
        // no config or no completion. After mapping, 1 sets completion mode with true, 2 with
        // false, and any other value does nothing.
        FormatConfig formatConfig = adContext2 == null ? null : Ad.findFormatConfig(adContext2.ad, adController.adInfo.formatId);
        int completionType = ValueMapper.map(formatConfig != null && formatConfig.completion != null ? formatConfig.completion.action : 1);
        if (completionType != 1) {
            if (completionType == 2) {
                adController.setCompletionMode(currentPositionMills, false);
            }
        } else {
            adController.setCompletionMode(currentPositionMills, true);
        }
        Listeners listeners = adController.listeners;
        if (listeners != null) {
            CreativeView creativeView = listeners.creativeView;
            if (creativeView != null) {
                listeners.updateLayout(creativeView.getPosition(), listeners.getWidth(), listeners.getHeight());
            }
        }
        OmidSession omidSession = adContext.omidSession;
        if (omidSession == null || omidSession.adSession == null) {
            return;
        }
        Result result = OmidBridge.invokeMethod(OmidBridge.MEDIA_COMPLETE, Void.TYPE, omidSession.adSession);
        if (result.success) {
            return;
        }
        AdErrorFactory.report(omidSession.webView, result.error);
    }
}
