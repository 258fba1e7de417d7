package w2

import com.google.firebase.analytics.FirebaseAnalytics
import firebase.FirebaseEntry
import firebase.app

@Volatile
private var analyticsInstance: FirebaseAnalytics? = null
private val lock = Any()

val FirebaseEntry.analytics: FirebaseAnalytics get() {
    if (null == analyticsInstance) {
        synchronized(lock) {
            if (null == analyticsInstance) {
                analyticsInstance = FirebaseAnalytics.getInstance(FirebaseEntry.app.applicationContext)
            }
        }
    }
    return analyticsInstance!!
}
