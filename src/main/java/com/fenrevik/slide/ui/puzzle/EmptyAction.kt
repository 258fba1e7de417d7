/*
 * Shared no-op callback for places that need a function.
 */
package com.fenrevik.slide.ui.puzzle

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
