/*
 * Loads the puzzle images on Dispatchers.IO and sets the shared flag that showImage checks. On
 * success it gives the images to the puzzle view and fades divider1 and the loading animation out
 * over 100 ms each. When each fade ends, divider1 is hidden and the animation is cancelled. It
 * then starts the puzzle.
 */
package com.fenrevik.slide.ui.puzzle

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.fenrevik.slide.ui.puzzle.model.Game
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PuzzleActivity.showBoard(
    imageLoadCompleted: Ref.BooleanRef,
    path: String,
    game: Game
) {
    // A null result means loading failed and the activity is already finishing.
    val resources = withContext(Dispatchers.IO) { loadPuzzleImages(path, game) }

    // Tells the delayed loading animation that it is no longer needed.
    imageLoadCompleted.element = true

    // On failure nothing below runs, so startPuzzle is never called.
    if (resources != null) {
        // The fades are set up only after this call returns.
        binding.puzzleView.setImagesAndAwait(resources)
        binding.divider1.animate()
            .withEndAction { hideBoardOverlay() }
            .alpha(0.0f)
            .setDuration(100)
            .setInterpolator(DecelerateInterpolator())
        binding.confettiAnimation.animate()
            .withEndAction { stopHintFlash() }
            .alpha(0.0f)
            .setDuration(100)
            .setInterpolator(DecelerateInterpolator())

        // This runs right after the fades are started, not after they finish.
        viewModel.startPuzzle()
    }
}

private fun PuzzleActivity.hideBoardOverlay() {
    binding.divider1.visibility = View.GONE
}

private fun PuzzleActivity.stopHintFlash() {
    binding.confettiAnimation.cancelAnimation()
}
