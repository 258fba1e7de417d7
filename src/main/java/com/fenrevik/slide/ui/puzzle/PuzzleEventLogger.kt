/*
 * Fills analytics params for a solved puzzle: the level name from puzzleId, the elapsed seconds as
 * the score, and success set to 1.
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams
import com.fenrevik.slide.ui.puzzle.model.Game

internal class PuzzleEventLogger(
    private val game: Game,
    private val activity: PuzzleActivity
) : (EventParams) -> Unit {
    override fun invoke(p: EventParams) {
        p.putString("level_name", "Puzzle: ${game.puzzleId}")
        // When elapsedSeconds holds no value, the logged score is 0.
        p.putLong("score", activity.viewModel.elapsedSeconds.value?.toLong() ?: 0L)
        p.putLong("success", 1L)
    }
}
