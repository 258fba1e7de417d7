package com.fenrevik.slide.ui.main

import com.fenrevik.slide.database.Puzzle

class PuzzleUiState (puzzle: Puzzle) {
    /**
     * Each value is read from puzzle once, when this object is built. Several names differ from
     * the Puzzle fields they take, so go by the right-hand side.
     */
    val puzzle = puzzle
    val name = puzzle.displayNo
    val description = puzzle.title
    val settings = puzzle.maskState
    val size = puzzle.size
    val solved = puzzle.isCompleted
    val pieceCount = puzzle.level
    val locked = puzzle.isDifficult
    val favorite = puzzle.hasMovesLimit
    val hidden = puzzle.isNotPlayed
    val complete = puzzle.isImageDownloaded
    val label = puzzle.genreName
}
