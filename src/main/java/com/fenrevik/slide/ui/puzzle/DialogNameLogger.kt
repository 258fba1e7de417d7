/*
 * Tags the event parameters with the dialog's concrete class name under the "Dialog" key, taken
 * from the fragment's runtime class at call time.
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams
import androidx.fragment.app.DialogFragment

internal class DialogNameLogger(
    private val fragment: DialogFragment
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        val name = fragment.javaClass.simpleName
        params.putString("Dialog", name)
    }
}
