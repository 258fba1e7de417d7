/*
 * Adds an error shortcut that logs a throwable without a message, only when the logger level
 * allows ERROR.
 */
package app.util2

import android.util.Log

fun Logger2.logError(tag: String, t: Throwable) {
    if (level <= Log.ERROR) {
        log(tag, Log.ERROR, null, t)
    }
}
