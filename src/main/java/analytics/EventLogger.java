package analytics;

import android.os.Bundle;

import timber.log.Timber;

/**
 * Logs the named moments of the app's flows (a reward earned, a setting changed) to the app log.
 */
public class EventLogger {

    private EventLogger() {
    }

    public static void log(String event) {
        Timber.i("event: %s", event);
    }

    public static void logEvent(String event, Bundle params) {
        Timber.i("event: %s %s", event, params);
    }
}
