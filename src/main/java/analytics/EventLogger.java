package analytics;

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
}
