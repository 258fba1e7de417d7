package w2

import com.google.firebase.analytics.FirebaseAnalytics
import firebase.AppContextHolder
import firebase.getFirebaseApp

@Volatile
private var analyticsInstance: FirebaseAnalytics? = null
private val lock = Any()

fun AppContextHolder.getAnalytics(): FirebaseAnalytics {
    if (null == analyticsInstance) {
        synchronized(lock) {
            if (null == analyticsInstance) {
                analyticsInstance = FirebaseAnalytics.getInstance(AppContextHolder.getFirebaseApp().getContext())
            }
        }
    }
    return analyticsInstance!!
}
