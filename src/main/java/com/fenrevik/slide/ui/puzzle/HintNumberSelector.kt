/*
 * Forwards a hinted number to the activity's handleSelectHintedNumber, whether it is called
 * directly or invoked as a function.
 */
package com.fenrevik.slide.ui.puzzle

internal class HintNumberSelector(
    private val activity: PuzzleActivity
) : (Int) -> Unit {
    fun selectHintedNumber(number: Int): Unit {
        activity.handleSelectHintedNumber(number)
    }

    override fun invoke(number: Int) {
        selectHintedNumber(number)
    }
}
