/*
 * Builds paths for WebP images stored under the app's files directory and decodes one of them into
 * a Bitmap with Coil.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import java.io.File

object BitmapLoader {

    private fun imageDirectoryPath(context: Context) =
        "${context.filesDir}/images/"

    fun getImageDirectory(context: Context) =
        File(imageDirectoryPath(context))

    /**
     * The name is wrapped as src_<name>.webp, so "cat" resolves to <filesDir>/images/src_cat.webp.
     */
    fun getImageFile(context: Context, imageFileName: String) =
        File("${imageDirectoryPath(context)}src_${imageFileName}.webp")

    suspend fun loadBitmap(context: Context, imageFileName: String): Bitmap? {
        val request = ImageRequest.Builder(context)
            .data(getImageFile(context, imageFileName))
            .build()

        // A new loader is built on every call, always decoding to ARGB_8888 with bitmap pooling
        // turned off.
        val imageLoader = ImageLoader
            .Builder(context)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .bitmapPoolingEnabled(false)
            .build()

        return when(val result = imageLoader.execute(request)) {
            is SuccessResult -> {
                result.drawable.toBitmap()
            }
            is ErrorResult -> {
                // A failed load gives null instead of throwing.
                null
            }
        }
    }
}
