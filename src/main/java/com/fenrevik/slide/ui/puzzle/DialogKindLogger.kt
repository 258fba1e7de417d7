/*
 * Writes the fragment's runtime simple class name, meaning its concrete subclass rather than
 * DialogFragment, into the event parameters under "Dialog".
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams
import androidx.fragment.app.DialogFragment

internal class DialogKindLogger(
    private val fragment: DialogFragment
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        val value = fragment.javaClass.simpleName
        params.putString("Dialog", value)
    }
}
