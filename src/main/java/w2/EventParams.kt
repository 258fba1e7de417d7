/*
 * Wraps a Bundle of event parameters filled through put calls; getBundle returns that same live
 * Bundle.
 */
package w2

import android.os.Bundle

class EventParams {
    private val bundle: Bundle = Bundle()

    fun getBundle(): Bundle {
        return bundle
    }

    fun putLong(key: String, value: Long) {
        bundle.putLong(key, value)
    }

    fun putString(key: String, value: String) {
        bundle.putString(key, value)
    }
}
