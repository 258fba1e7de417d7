/*
 * Adds the puzzle's id to the event parameters under "level_name", formatted as "Puzzle: " plus
 * the id, e.g. id 12 gives "Puzzle: 12".
 */
package com.fenrevik.slide.ui.puzzle

import w2.EventParams
import com.fenrevik.slide.database.Puzzle

internal class LevelNameLogger(
    private val puzzle: Puzzle
) : (EventParams) -> Unit {
    override fun invoke(params: EventParams) {
        val id = puzzle.puzzleId
        params.putString("level_name", "Puzzle: $id")
    }
}
