package app.size

import coil.size.Size

/**
 * Always returns a constant [Size].
 */
internal data class RealSizeResolver(private val size: Size) : SizeResolver {

    /**
     * Returns the same instance on every call, with no measuring.
     */
    override suspend fun size() = size
}
