package com.fenrevik.slide.ui.puzzle.glview

/**
 * Edges of one piece in drawing coordinates, with its size.
 */
data class PieceRenderInfo(
    val leftBound: Float,
    val right: Float,
    val top2: Float,
    val bottom: Float,
    val pieceSize2: Float
)
