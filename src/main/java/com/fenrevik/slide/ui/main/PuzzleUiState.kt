package com.fenrevik.slide.ui.main

import com.fenrevik.slide.database.Puzzle

class PuzzleUiState (puzzle: Puzzle) {
    /**
     * Each value is read from puzzle once, when this object is built.
     */
    val puzzle = puzzle
    val displayNo = puzzle.displayNo
    val title = puzzle.title
    val maskState = puzzle.maskState
    val size = puzzle.size
    val solved = puzzle.isCompleted
    val level = puzzle.level
    val isDifficult = puzzle.isDifficult
    val hasMovesLimit = puzzle.hasMovesLimit
    val isNotPlayed = puzzle.isNotPlayed
    val isImageDownloaded = puzzle.isImageDownloaded
    val genreName = puzzle.genreName
}
