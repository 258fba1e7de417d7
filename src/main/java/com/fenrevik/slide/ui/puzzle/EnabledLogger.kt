/*
 * Stores the enabled flag under "Enabled" as a long: 1 when true, 0 when false.
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams

internal class EnabledLogger(
    private val enabled: Boolean
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        params.putLong("Enabled", if (enabled) 1L else 0L)
    }
}
