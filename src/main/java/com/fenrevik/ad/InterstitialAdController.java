/*
 * Keeps loaded/loading flags and turns load and show into events posted to the main handler. Each
 * event runs on a later turn of the main loop, never inside the call itself.
 */
package com.fenrevik.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * A full-screen ad for one placement. No ad network is reached and no ad is drawn: a load
 * succeeds, and show reports the ad shown and then closed, on the main thread; after a show the
 * next ad loads.
 */
public class InterstitialAdController {
    private final String placement;
    private final String adUnitId;
    private final InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    /**
     * Stops a second load from being queued while one is already posted.
     */
    private boolean loading;
    /**
     * Read only by the show log.
     */
    private boolean paused;
    private boolean destroyed;

    public InterstitialAdController(Activity activity, String placement, String adUnitId, boolean loadOnCreate,
            InterstitialAdListener listener) {
        this.placement = placement;
        this.adUnitId = adUnitId;
        this.listener = listener;
        if (loadOnCreate) {
            load();
        }
    }

    public void load() {
        if (destroyed || loaded || loading) {
            return;
        }
        loading = true;
        // A load completes one loop turn later. A show called right after constructing with
        // loadOnCreate still sees loaded as false and reports failure.
        handler.post(() -> {
            loading = false;
            loaded = !destroyed;
        });
    }

    public void show() {
        if (destroyed) {
            return;
        }
        Timber.d("interstitial %s (%s) show loaded:%b paused:%b", placement, adUnitId, loaded, paused);
        if (!loaded) {
            handler.post(() -> {
                listener.onAdFailedToDisplay();
                listener.onInterstitialAdDismissed();
            });
            load();
            return;
        }
        // Clearing this before the events means a second show before the close event reports
        // failure instead of replaying the same ad.
        loaded = false;
        handler.post(() -> {
            Timber.d("interstitial %s shown", placement);
            listener.onAdDisplayed();
            listener.onInterstitialAdShown();
        });
        // Closed is posted separately, so both shown events always come before it.
        handler.post(() -> {
            listener.onAdHidden();
            listener.onInterstitialAdClosed();
            load();
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        // Dropping the pending events means no listener call arrives after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
