/*
 * Carries the board's edge coordinates and the frame strip thickness that
 * BoardRenderer.updateBuffers turns into quads.
 */
package com.fenrevik.slide.ui.puzzle.glview

data class BoardRenderInfo(
    val left: Float,
    val right: Float,
    val top: Float,
    val bottom: Float,
    val frameWidth: Float
)
