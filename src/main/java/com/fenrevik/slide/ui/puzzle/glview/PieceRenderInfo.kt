/*
 * Holds the screen-space edges and size used to draw one piece.
 */
package com.fenrevik.slide.ui.puzzle.glview

data class PieceRenderInfo(
    val left: Float,
    val right: Float,
    val top: Float,
    val bottom: Float,
    val pieceSize: Float
)
