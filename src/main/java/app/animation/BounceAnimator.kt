/*
 * Drives a quick out-and-back motion: a linear rise from 0 to amplitude over 50 ms, then a linear
 * fall back to 0 over 50 ms. Both legs share updateListener, which turns each frame into a delta
 * against lastValue. The second leg's end listener clears running and calls onComplete.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

class BounceAnimator(
    private val amplitude: Float,
    private val onValueChange: (Float) -> Unit,
    private val onComplete: () -> Unit,
) {
    private var running: Boolean = false
    private var lastValue: Float = 0f

    val isRunning: Boolean
        get() = running

    fun start() {
        running = true
        // Without this reset, a second run would measure its first delta from the previous run's
        // last frame.
        lastValue = 0f
        AnimatorSet().apply {
            play(ValueAnimator.ofFloat(0f, amplitude).apply {
                duration = 50
                interpolator = LinearInterpolator()
                addUpdateListener(updateListener)
            }).before(ValueAnimator.ofFloat(amplitude, 0f).apply {
                duration = 50
                interpolator = LinearInterpolator()
                addUpdateListener(updateListener)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        running = false
                        onComplete()
                    }
                })
            })
            start()
        }
    }

    // Reports the change since the previous frame rather than the absolute value.
    private val updateListener = ValueAnimator.AnimatorUpdateListener { animator ->
        val value = animator.animatedValue as Float
        // With amplitude 10 and frames 4, 10, 6, 0, the deltas are 4, 6, -4, -6, so a full run
        // sums to zero.
        onValueChange(value - lastValue)
        lastValue = value
    }
}
