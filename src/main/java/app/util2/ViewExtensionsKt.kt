package app.util2

import android.content.Context
import android.view.View
import coil.request.h
import coil.util.Utils
import coil.util._Extensions
import okhttp3.Cache

fun View.dispose() {
    _Extensions.getRequestManager(this).a()
}

/**
 * The cache size is computed from the same default directory the cache lives in.
 */
fun Context.createDiskCache(): Cache {
    val defaultCacheDirectory = Utils.getDefaultCacheDirectory(this)
    val cacheSizeInBytes = Utils.calculateDiskCacheSize(defaultCacheDirectory)
    return Cache(defaultCacheDirectory, cacheSizeInBytes)
}

fun View.getCurrentRequest(): h.a_2? {
    return _Extensions.getRequestManager(this).b()
}
