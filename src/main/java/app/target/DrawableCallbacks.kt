package app.target

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/**
 * An interface defining callbacks for image loading events.
 */
interface DrawableCallbacks {

    /**
     * Called when the request starts.
     *
     * @param placeholder A placeholder to display.
     */
    @MainThread
    fun onStart(placeholder: Drawable?)

    /**
     * Called when the request is successful.
     *
     * @param result The loaded image.
     */
    @MainThread
    fun onSuccess(result: Drawable)

    /**
     * Called when the request fails.
     *
     * @param error A drawable to display.
     */
    @MainThread
    fun onError(error: Drawable?)
}
