package com.fenrevik.slide.ui.puzzle.glview

/**
 * The input state of GLPuzzleView.
 */
enum class BoardState {
    NON_READY, NORMAL, NUMBER_HINT_PIECE_SELECT
}
