package app.size

import android.view.View
import coil.size.ViewSizeResolver

/**
 * Measures the size of the [view].
 */
internal data class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewSizeResolver<T>
