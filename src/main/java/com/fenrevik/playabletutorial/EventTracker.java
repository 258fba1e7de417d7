package com.fenrevik.playabletutorial;

import android.os.Handler;
import android.os.Looper;

import timber.log.Timber;

/**
 * Reports the app's tracking events: track reports at once, post from the main thread's queue.
 */
public class EventTracker {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventTracker() {
    }

    public static void track(TrackingEvent event) {
        Timber.d("tracking event: %s", event.getName());
    }

    public static void post(TrackingEvent event) {
        mainHandler.post(() -> track(event));
    }
}
