/*
 * Animates the timer text back to normal scale over 130 ms with acceleration, and clears any
 * listener still attached to that view's shared animator.
 */
package com.fenrevik.slide.ui.puzzle

import android.view.animation.AccelerateInterpolator

internal object ResetTileScaleTask {
    fun resetTileScale(activity: PuzzleActivity) {
        activity.binding.timerText.animate()
            .scaleX(1F)
            .scaleY(1F)
            .setDuration(130L)
            .setInterpolator(AccelerateInterpolator())
            .setListener(null)
    }
}
