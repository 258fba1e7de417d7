package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics (not served on Maven Central): reports nothing; the user id,
 * log lines and exceptions go to the log only.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
    }

    public void log(String message) {
        android.util.Log.d("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        android.util.Log.w("Crashlytics", throwable);
    }
}
