/*
 * After 200 ms, if showBoard has not yet set the shared flag, fades confettiAnimation from
 * transparent to opaque over 100 ms and starts its playback as the fade begins. showBoard later
 * fades it out and cancels it.
 */
package com.fenrevik.slide.ui.puzzle

import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal suspend fun PuzzleActivity.showImage(
    imageLoadCompleted: Ref.BooleanRef
) {
    delay(200)

    // The loading animation only appears when the images take longer than the delay.
    if (!imageLoadCompleted.element) {
        // Alpha is reset before the view becomes visible, so it does not flash at full opacity
        // before the fade.
        binding.confettiAnimation.alpha = 0.0f
        binding.confettiAnimation.visibility = View.VISIBLE
        binding.confettiAnimation.animate()
            .withStartAction { startHintFlash() }
            .alpha(1.0f)
            .setDuration(100)
            .setInterpolator(DecelerateInterpolator())
    }
}

private fun PuzzleActivity.startHintFlash() {
    binding.confettiAnimation.playAnimation()
}
