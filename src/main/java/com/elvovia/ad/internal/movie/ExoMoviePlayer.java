/*
 * Wraps an ExoPlayer in an integer state machine that keeps a MovieViewHost and a MovieCallback in
 * step with ad video playback. Callers drive it with prepare, start, pause and replay, and
 * ExoPlayer listener callbacks (state changes, first rendered frame, errors) drive the rest;
 * prepare, start, pause and replay act only from the states they check and otherwise do nothing.
 * While buffering during play or replay, a check repeated on the handler turns a stall longer than
 * the ad's timeoutMillis into an error. Player callbacks and timeout checks both run on the main
 * looper.
 */
package com.elvovia.ad.internal.movie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.ErrorLogger;
import com.elvovia.ad.internal.AdException;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.AdConfig;
import com.elvovia.ad.internal.ad.AdInfo;
import com.elvovia.ad.internal.view.MovieViewHost;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;

public class ExoMoviePlayer implements MoviePlayer, Player.Listener {

    /**
     * Uptime in milliseconds, on the SystemClock.uptimeMillis clock, after which checkTimeout
     * reports a stall; set together with the token in startTimeoutCheck.
     */
    public long timeoutAtMillis; // only valid if timeoutToken is not null
    /**
     * Non-null while a timeout check is active, and also after it has fired, since checkTimeout
     * never clears it; doubles as the Handler token, so removeCallbacksAndMessages cancels only
     * the posted checks.
     */
    @Nullable
    public Object timeoutToken;
    @NonNull public final TextureView textureView;
    @NonNull public final MovieViewHost movieView;
    @NonNull public final MoviePlayer.MovieCallback callback;
    @Nullable public final AdInfo adInfo;
    public final @NonNull ErrorLogger logger;
    @NonNull public final ExoPlayer player;
    @NonNull public final Handler handler; // timeout checks are posted here.
    // 1: created, 2: preparing, 3: ready (not playing), 5: playing, 6: buffering while playing,
    // 7: buffering while paused, 8: ended, 9: preparing replay, 10: error
    public @NonNull int playbackState;

    public ExoMoviePlayer(
            @NonNull Context context,
            @NonNull DefaultMediaSourceFactory mediaSourceFactory,
            @NonNull TextureView textureView,
            @NonNull MovieViewHost movieView,
            @NonNull MoviePlayer.MovieCallback callback,
            @NonNull String uriString,
            @Nullable AdInfo adInfo,
            @NonNull ErrorLogger logger) {
        System.identityHashCode(this);
        this.timeoutToken = null;
        this.textureView = textureView;
        this.movieView = movieView;
        this.callback = callback;
        this.adInfo = adInfo;
        this.logger = logger;

        ExoPlayer.Builder builder =
                new ExoPlayer.Builder(context);
        builder.setMediaSourceFactory(mediaSourceFactory);
        // Buffer sizes come from the ad's config; see createLoadControl.
        builder.setLoadControl(createLoadControl(adInfo));
        // The main looper becomes the player's application looper, so listener callbacks arrive on
        // the main thread.
        builder.setLooper(Looper.getMainLooper());
        this.player = builder.build();

        this.player.setMediaItem(MediaItem.fromUri(uriString));
        // Kept false so prepare only buffers; playback begins in start.
        this.player.setPlayWhenReady(false);
        // Registered before prepare so no state, first-frame or error callback is missed.
        this.player.addListener(this);
        this.player.setVideoTextureView(this.textureView);
        // Bound to the player's looper so posted timeout checks run on the same thread as the
        // listener callbacks and cannot interleave with them.
        this.handler = new Handler(this.player.getApplicationLooper());
        this.playbackState = 1;
    }

    /**
     * Turns the ad's buffer settings into a DefaultLoadControl; with no AdInfo, or an AdInfo whose
     * adConfig is null, a freshly constructed AdConfig supplies the values.
     */
    public static DefaultLoadControl createLoadControl(@Nullable AdInfo adInfo) {
        AdConfig adConfig = null;
        if (adInfo != null) {
            adConfig = adInfo.adConfig;
        }
        if (adConfig == null) {
            adConfig = new AdConfig();
        }
        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Passed in the order minimum buffer, maximum buffer, buffer before first playback, buffer
        // before resuming after a rebuffer, all in milliseconds.
        builder.setBufferDurationsMs(
                adConfig.minBufferMs,
                adConfig.maxBufferMs,
                adConfig.bufferForPlaybackMs,
                adConfig.bufferForPlaybackAfterRebufferMs);
        return builder.build();
    }

    @Override
    public final void prepare() {
        // Valid only once, from state 1; any other state returns without touching the player.
        if (this.playbackState != 1) {
            String.format(
                    "prepare unexpected state: %s",
                    PlayerState.describe(this.playbackState));
            return;
        }
        // State 2 holds until onRenderedFirstFrame, not STATE_READY, marks the movie ready.
        this.playbackState = 2;
        this.player.prepare();
    }

    @Override
    public final void onVideoReady() {
    }

    @Override
    public final void start() {
        // From ready (3) playback starts at once and the view shows playing; from
        // paused-while-buffering (7) it becomes playing-while-buffering (6), the view keeps its
        // buffering look, and the timeout check that pause cancelled is restarted.
        if (this.playbackState == 3) {
            this.playbackState = 5;
            this.player.play();
            this.movieView.onPlaying();
        } else if (this.playbackState == 7) {
            this.playbackState = 6;
            this.player.play();
            startTimeoutCheck();
        }
    }

    @Override
    public final void replay() {
        // Allowed from any state except preparing replay (9) and error (10), so repeated calls
        // while a replay is pending are ignored.
        if (this.playbackState != 9
                && this.playbackState != 10) {
            this.playbackState = 9;
            // Paused first so the clip does not run on its own after the seek;
            // onPlaybackStateChanged moves 9 to 3 on STATE_READY, and start must then be called
            // again.
            this.player.pause();
            this.player.seekTo(0);
            // Reattaches the texture view, which onPlaybackStateChanged detaches when the movie
            // ends.
            this.player.setVideoTextureView(this.textureView);
            this.movieView.onBufferingStart();
            startTimeoutCheck();
        }
    }

    /**
     * Because an active token blocks a restart, repeated buffering starts keep the original
     * deadline instead of pushing it back.
     */
    public final void startTimeoutCheck() {
        //  don't do cancellable if there is no timeout specified or there is already an existing
        //  timeout check.
        if (this.adInfo != null && this.adInfo.timeoutMillis != null && this.timeoutToken == null) {
            // checkTimeout will be called at least once.
            // if checkTimeout detects we are timed-out, it won't schedule itself again.
            // otherwise, it will schedule itself again later.
            this.timeoutToken = new Object();
            long nowMillis = SystemClock.uptimeMillis();
            // For timeoutMillis 5000 at uptime 10000, the deadline is 15000; checks then run about
            // every 500 ms, and the first one that sees uptime above 15000 reports the stall.
            this.timeoutAtMillis = this.adInfo.timeoutMillis + nowMillis;
            checkTimeout();
        }
    }

    @Override
    public final void pause() {
        // Playing (5) pauses to ready (3) and tells the view; buffering-while-playing (6) pauses
        // to 7 without changing the view, which still shows buffering. Other states are ignored.
        if (this.playbackState == 5) {
            this.playbackState = 3;
            this.player.pause();
            this.movieView.onPaused();
            this.callback.onMoviePaused(this);
        } else if (this.playbackState == 6) {
            this.playbackState = 7;
            this.player.pause();
            this.callback.onMoviePaused(this);
            if (this.timeoutToken != null) {
                // no point in firing the timeout check anymore.
                this.handler.removeCallbacksAndMessages(this.timeoutToken);
                this.timeoutToken = null;
            }
        }
    }

    @Override
    public final void setSoundEnabled(boolean soundEnabled) {
        // Mutes by volume only; playback state and position are unaffected.
        this.player.setVolume(soundEnabled ? 1.0f : 0.0f);
    }

    @Override
    public final int getPosition() {
        // Milliseconds narrowed from long, which holds for positions under Integer.MAX_VALUE,
        // about 24.8 days.
        return (int) this.player.getCurrentPosition();
    }

    // check the current player state and determine if the player is timed out.
    // post at the handler time again until the timeout occurs, or the state changes.
    public final void checkTimeout() {
        // Guards against a run after the token was cleared; returning ends the chain without
        // posting again.
        if (this.timeoutToken == null) {
            return;
        }
        // Strictly later than the deadline; on timeout nothing is reposted and the token stays
        // set, so no new check can start for this player.
        if (SystemClock.uptimeMillis() > this.timeoutAtMillis) {
            AdException e = new AdException(ErrorCode.EXOPLAYER_STALL_TIMEOUT);
            // Reported every time the deadline passes, but the callback fires only if no error has
            // already moved the state to 10.
            e.report();
            if (this.playbackState != 10) {
                this.playbackState = 10;
                this.callback.onMovieError(e);
            }
        } else {
            // checks every 500ms or so.
            this.handler.postAtTime(
                    this::checkTimeout,
                    this.timeoutToken,
                    SystemClock.uptimeMillis() + 500);
        }
    }

    @Override public final void onPlaybackStateChanged(int playbackState) {
        // The player's state machine is different from ours;
        // only the transitions below are handled.
        if (this.playbackState == 5
                && playbackState == Player.STATE_ENDED) {
            // The end is only recognized while playing; the texture view is detached here and
            // reattached by replay.
            this.playbackState = 8;
            this.player.clearVideoTextureView(this.textureView);
            this.movieView.onEnded();
            this.callback.onMovieEnded();
        } else if (this.playbackState == 5
                && playbackState == Player.STATE_BUFFERING) {
            // A stall during play starts the timeout check; buffering seen in other states, such
            // as during the initial prepare, is ignored here.
            this.playbackState = 6;
            this.movieView.onBufferingStart();
            this.callback.onBufferingStart(this);
            startTimeoutCheck();
        } else if (this.playbackState == 6
                && playbackState == Player.STATE_READY) {
            // Buffering ended in time, so the pending check and its token are dropped, letting the
            // next stall start a fresh deadline.
            this.playbackState = 5;
            this.movieView.onPlaying();
            this.callback.onBufferingEnd(this);
            if (this.timeoutToken != null) {
                this.handler.removeCallbacksAndMessages(this.timeoutToken);
                this.timeoutToken = null;
            }
        } else if (this.playbackState == 7
                && playbackState == Player.STATE_READY) {
            // Paused while buffering and now buffered: back to ready without starting playback.
            this.playbackState = 3;
            this.movieView.onPausedBufferingEnd();
            this.callback.onBufferingEnd(this);
            if (this.timeoutToken != null) {
                this.handler.removeCallbacksAndMessages(this.timeoutToken);
                this.timeoutToken = null;
            }
        } else if (this.playbackState == 9
                && playbackState == Player.STATE_READY) {
            // The replay seek has buffered; the movie is announced ready again, just as after the
            // first prepare.
            this.playbackState = 3;
            this.movieView.onReady();
            this.callback.onMovieReady();
            if (this.timeoutToken != null) {
                this.handler.removeCallbacksAndMessages(this.timeoutToken);
                this.timeoutToken = null;
            }
        }
    }

    @Override public final void onRenderedFirstFrame() {
        // Initial readiness is tied to the first drawn frame so the view only shows the movie once
        // a picture exists; first frames outside state 2 are ignored.
        if (this.playbackState == 2) {
            this.playbackState = 3;
            this.movieView.onReady();
            this.callback.onMovieReady();
        }
    }

    @Override
    public final void onPlayerError(@NonNull PlaybackException exception) {
        // map player exception to our own error code.
        ErrorCode errCode;
        // Each listed ExoPlayer code maps to the ErrorCode of the same suffix.
        switch (exception.errorCode) {
            case PlaybackException.ERROR_CODE_UNSPECIFIED:
                errCode = ErrorCode.EXOPLAYER_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                errCode = ErrorCode.EXOPLAYER_REMOTE_ERROR;
                break;
            case PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW:
                errCode = ErrorCode.EXOPLAYER_BEHIND_LIVE_WINDOW;
                break;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                errCode = ErrorCode.EXOPLAYER_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK:
                errCode = ErrorCode.EXOPLAYER_FAILED_RUNTIME_CHECK;
                break;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
                errCode = ErrorCode.EXOPLAYER_IO_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
                errCode = ErrorCode.EXOPLAYER_IO_NETWORK_CONNECTION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
                errCode = ErrorCode.EXOPLAYER_IO_NETWORK_CONNECTION_TIMEOUT;
                break;
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
                errCode = ErrorCode.EXOPLAYER_IO_INVALID_HTTP_CONTENT_TYPE;
                break;
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                errCode = ErrorCode.EXOPLAYER_IO_BAD_HTTP_STATUS;
                break;
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
                errCode = ErrorCode.EXOPLAYER_IO_FILE_NOT_FOUND;
                break;
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
                errCode = ErrorCode.EXOPLAYER_IO_NO_PERMISSION;
                break;
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
                errCode = ErrorCode.EXOPLAYER_IO_CLEARTEXT_NOT_PERMITTED;
                break;
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                errCode = ErrorCode.EXOPLAYER_IO_READ_POSITION_OUT_OF_RANGE;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
                errCode = ErrorCode.EXOPLAYER_PARSING_CONTAINER_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                errCode = ErrorCode.EXOPLAYER_PARSING_MANIFEST_MALFORMED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
                errCode = ErrorCode.EXOPLAYER_PARSING_CONTAINER_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                errCode = ErrorCode.EXOPLAYER_PARSING_MANIFEST_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
                errCode = ErrorCode.EXOPLAYER_DECODER_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                errCode = ErrorCode.EXOPLAYER_DECODER_QUERY_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                errCode = ErrorCode.EXOPLAYER_DECODING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
                errCode = ErrorCode.EXOPLAYER_DECODING_FORMAT_EXCEEDS_CAPABILITIES;
                break;
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                errCode = ErrorCode.EXOPLAYER_DECODING_FORMAT_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
                errCode = ErrorCode.EXOPLAYER_AUDIO_TRACK_INIT_FAILED;
                break;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                errCode = ErrorCode.EXOPLAYER_AUDIO_TRACK_WRITE_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
                errCode = ErrorCode.EXOPLAYER_DRM_UNSPECIFIED;
                break;
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
                errCode = ErrorCode.EXOPLAYER_DRM_SCHEME_UNSUPPORTED;
                break;
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
                errCode = ErrorCode.EXOPLAYER_DRM_PROVISIONING_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
                errCode = ErrorCode.EXOPLAYER_DRM_CONTENT_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
                errCode = ErrorCode.EXOPLAYER_DRM_LICENSE_ACQUISITION_FAILED;
                break;
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
                errCode = ErrorCode.EXOPLAYER_DRM_DISALLOWED_OPERATION;
                break;
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
                errCode = ErrorCode.EXOPLAYER_DRM_SYSTEM_ERROR;
                break;
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
                errCode = ErrorCode.EXOPLAYER_DRM_DEVICE_REVOKED;
                break;
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                errCode = ErrorCode.EXOPLAYER_DRM_LICENSE_EXPIRED;
                break;
            default:
                // error codes not listed above.
                errCode = ErrorCode.EXOPLAYER_OTHER_ERROR;
                break;
        }
        // Passes the original exception along with the mapped code.
        AdException adExp = new AdException(errCode, exception);
        adExp.report();
        // Every error is reported, but only the first reaches the callback; state 10 also makes
        // start, pause and replay do nothing, and later timeouts are only reported.
        if (this.playbackState != 10) {
            this.playbackState = 10;
            this.callback.onMovieError(adExp);
        }
    }
}
