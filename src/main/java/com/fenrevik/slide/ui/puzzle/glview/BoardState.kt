package com.fenrevik.slide.ui.puzzle.glview

/**
 * Private at top level, so it is visible only inside this file.
 */
private enum class BoardState {
    NON_READY, NORMAL, NUMBER_HINT_PIECE_SELECT
}
