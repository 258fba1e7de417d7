/*
 * Uses Coil's internal members, which is why visibility errors are suppressed, to clear or read a
 * view's current image request and to build an OkHttp disk cache with Coil's default directory and
 * size.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.content.Context
import android.view.View
import coil.request.ImageResult
import coil.util.Utils
import coil.util.requestManager
import okhttp3.Cache

fun View.dispose() {
    requestManager.clearCurrentRequest()
}

fun Context.createDiskCache(): Cache {
    val defaultCacheDirectory = Utils.getDefaultCacheDirectory(this)
    val cacheSizeInBytes = Utils.calculateDiskCacheSize(defaultCacheDirectory)
    return Cache(defaultCacheDirectory, cacheSizeInBytes)
}

fun View.getCurrentRequest(): ImageResult.Metadata? {
    return requestManager.metadata
}
