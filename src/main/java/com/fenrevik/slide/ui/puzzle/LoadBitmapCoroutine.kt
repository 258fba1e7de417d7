/*
 * Loads the puzzle image from path and decodes the number bitmap for the puzzle size and the screw
 * drawable, then bundles all three as PuzzleImages. If BitmapLoader returns null, it clears the
 * image cache flag, finishes the activity and returns null.
 */
package com.fenrevik.slide.ui.puzzle

import android.graphics.BitmapFactory
import com.fenrevik.slide.R
import com.fenrevik.slide.ui.puzzle.model.Game
import app.image.BitmapLoader

internal suspend fun PuzzleActivity.loadPuzzleImages(
    path: String,
    game: Game
): PuzzleImages? {

    val image = BitmapLoader.loadBitmap(this, path)
    if (image != null) {
        val number = PuzzleActivity.resourceBitmap(this, game.puzzleSize)
        val screw = BitmapFactory.decodeResource(resources, R.drawable.screw_1)

        return PuzzleImages(image, number, screw)
    } else {
        viewModel.clearImageCacheFlag()
        finish()
        return null
    }
}
