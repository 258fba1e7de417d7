package logging;

import timber.log.Timber;

/** The app's Timber tree: log lines go to logcat, tagged with the calling class. */
public class LogTree extends Timber.DebugTree {
}
