/*
 * Function object that forwards each Game to PuzzleActivity.handleCompleteGame.
 */
package com.fenrevik.slide.ui.puzzle

import com.fenrevik.slide.ui.puzzle.model.Game

internal class CompleteGameRef(private val receiver: PuzzleActivity) : (Game) -> Unit {
    override fun invoke(p1: Game) = receiver.handleCompleteGame(p1)
}
