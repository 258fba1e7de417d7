/*
 * After a 250 ms pause, extends the move limit and copies the new total into the renderer's game
 * and the binding. It then enlarges timeText to 1.6x over 120 ms and shrinks it back over 130 ms.
 */
package com.fenrevik.slide.ui.puzzle

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlinx.coroutines.delay

internal suspend fun PuzzleActivity.animateScore() {
    delay(250)
    viewModel.extendMovesLimit()

    // The total is read back after extending, so the game and the binding show the same number.
    val newLevel = viewModel.getTotalMovesLimitExtension()
    binding.puzzleView.renderer.game.totalMovesLimitExtension = newLevel
    binding.setLevel(newLevel)
    binding.timeText.animate()
        .scaleX(1.6f)
        .scaleY(1.6f)
        .setDuration(120)
        .setInterpolator(DecelerateInterpolator())
        .withEndAction {
            // The shrink is chained here, so it starts only after the enlargement finishes.
            resetPopupScale()
        }
}

private fun PuzzleActivity.resetPopupScale() {
    // Clearing the listener stops any listener left on timeText's reused animator from firing.
    binding.timeText.animate()
        .scaleX(1.0f)
        .scaleY(1.0f)
        .setDuration(130)
        .setInterpolator(AccelerateInterpolator())
        .setListener(null)
}
