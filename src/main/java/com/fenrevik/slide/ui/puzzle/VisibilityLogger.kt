/*
 * Puts the visibility flag into the event parameters under "Visibility", as 1 when visible and 0
 * otherwise.
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams

internal class VisibilityLogger(
    private val visible: Boolean
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.putLong("Visibility", if (visible) 1L else 0L)
    }
}
