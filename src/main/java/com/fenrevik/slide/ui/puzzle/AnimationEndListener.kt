/*
 * When an animation ends, waits 100 ms in lifecycleScope, clears clearAnimationIsRunning and marks
 * the hint shown. It then starts the volume-dialog and interstitial step.
 */
package com.fenrevik.slide.ui.puzzle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnimationEndListener(
    private val activity: PuzzleActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.lifecycleScope.launch {
            delay(100)

            // Both flags are set before the follow-up call runs.
            activity.clearAnimationIsRunning = false
            activity.viewModel.hintShown = true
            activity.showVolumeConfirmDialogIfNecessaryAndFollowedByInterstitial()
        }
    }
}
