/*
 * Adds a lazily created, process-wide FirebaseAnalytics instance to Firebase, built from the
 * default app's application context.
 */
package w2

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import firebase.app

@Volatile
private var analyticsInstance: FirebaseAnalytics? = null
private val lock = Any()

val Firebase.analytics: FirebaseAnalytics get() {
    // The volatile read skips the lock once the instance exists; the second check inside the lock
    // stops two threads from both creating one.
    if (null == analyticsInstance) {
        synchronized(lock) {
            if (null == analyticsInstance) {
                analyticsInstance = FirebaseAnalytics.getInstance(Firebase.app.applicationContext)
            }
        }
    }
    return analyticsInstance!!
}
