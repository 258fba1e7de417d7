package app.target

import android.view.View

/**
 * A [DrawableCallbacks] that's backed by a [View].
 */
interface ViewTarget<T : View> : DrawableCallbacks {

    /** Get the [View] wrapped by this target. */
    val view: T
}
