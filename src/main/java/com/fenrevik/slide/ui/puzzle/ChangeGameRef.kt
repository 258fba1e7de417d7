/*
 * Function object that forwards each Game to PuzzleActivity.handleChangeGame.
 */
package com.fenrevik.slide.ui.puzzle

import com.fenrevik.slide.ui.puzzle.model.Game

internal class ChangeGameRef(private val receiver: PuzzleActivity) : (Game) -> Unit {
    override fun invoke(p1: Game) = receiver.handleChangeGame(p1)
}
