/*
 * Shared no-op EventParams block that leaves the params untouched.
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams

internal object EmptyEventBlock : (EventParams) -> Unit {
    override fun invoke(data: EventParams) {}
}
