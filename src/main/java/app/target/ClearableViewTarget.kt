package app.target

import android.view.View
import androidx.annotation.MainThread

/**
 * An extension of [ViewTarget] that adds support for disposing the target in [clear].
 */
interface ClearableViewTarget<T : View> : ViewTarget<T> {

    /**
     * Dispose the target.
     */
    @MainThread
    fun clear()
}
