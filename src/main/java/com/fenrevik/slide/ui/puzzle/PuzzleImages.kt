/*
 * Holds three bitmaps together so they can be passed or returned as one value.
 */
package com.fenrevik.slide.ui.puzzle

import android.graphics.Bitmap

data class PuzzleImages(
    val puzzleBitmap: Bitmap,
    val numberBitmap: Bitmap,
    val screwBitmap: Bitmap,
)
