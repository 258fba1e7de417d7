package app.transform

import android.graphics.Bitmap
import coil.bitmap.BitmapPool
import coil.size.Size

/**
 * A transformation of a [Bitmap], identified by its [key].
 */
interface BitmapTransformation {
    /**
     * Transform [input] using [pool] and [size].
     */
    suspend fun transform(pool: BitmapPool, input: Bitmap, size: Size): Bitmap

    /**
     * @return The key of this transformation.
     */
    fun key(): String
}
