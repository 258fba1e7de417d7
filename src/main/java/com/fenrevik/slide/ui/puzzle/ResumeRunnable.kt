/*
 * Resumes the wrapped coroutine continuation with Unit when run, so a Runnable-based callback can
 * restart a suspended coroutine.
 */
package com.fenrevik.slide.ui.puzzle

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeRunnable(
    private val continuation: Continuation<Unit>
) : Runnable {
    override fun run() {
        continuation.resume(Unit)
    }
}
