/*
 * Function object that calls PuzzleActivity.handleCompleteClearEffect when invoked.
 */
package com.fenrevik.slide.ui.puzzle

internal class CompleteClearEffectRef(private val receiver: PuzzleActivity) : () -> Unit {
    override fun invoke() = receiver.handleCompleteClearEffect()
}
