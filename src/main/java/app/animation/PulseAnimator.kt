/*
 * Scales a value up to targetScale and back to 1 over 500 ms, easing out on the way up and in on
 * the way down. Both legs share one update listener that reports each frame's scale as a factor of
 * the previous frame's, so multiplying the factors gives the current scale. start() resets
 * lastValue to 1 to anchor that product.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

class PulseAnimator(
    private val targetScale: Float,
    private val onValueChange: (Float) -> Unit,
    private val onComplete: () -> Unit,
) {
    private var running: Boolean = false
    private var lastValue: Float = 1f

    /**
     * Start the animation.
     */
    fun start() {
        lastValue = 1f
        AnimatorSet().apply {
            playSequentially(
                ValueAnimator.ofFloat(1f, targetScale).apply {
                    duration = 250
                    interpolator = DecelerateInterpolator()
                    addUpdateListener(updateListener)
                },
                ValueAnimator.ofFloat(targetScale, 1f).apply {
                    duration = 250
                    interpolator = AccelerateInterpolator()
                    addUpdateListener(updateListener)
                }
            )
            // The listener is on the whole set, so onComplete runs once, after the second leg
            // ends.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onComplete()
                    running = false
                }
            })
            start()
        }
    }

    // Reports the scale factor relative to the previous frame.
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        val value = animator.animatedValue as Float
        // With targetScale 2 and frames 1.5, 2, 1.5, 1, the factors are 1.5, 1.333, 0.75, 0.667,
        // whose product returns to 1.
        val ratio = value / lastValue
        lastValue = value
        onValueChange(ratio)
    }
}
