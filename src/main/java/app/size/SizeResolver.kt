package app.size

import androidx.annotation.MainThread
import coil.size.Size

/**
 * Resolves the concrete [Size] the image should be decoded to.
 */
interface SizeResolver {

    /**
     * Get the size resolved for the image.
     *
     * @return The concrete size to be loaded into.
     */
    @MainThread
    suspend fun size(): Size

    /**
     * JvmStatic lets Java callers write SizeResolver.create(size) without going through Companion.
     */
    companion object {

        /**
         * Constructs a new [SizeResolver] that always returns [size].
         */
        @JvmStatic
        @JvmName("create")
        fun create(size: Size): SizeResolver = RealSizeResolver(size)
    }
}
