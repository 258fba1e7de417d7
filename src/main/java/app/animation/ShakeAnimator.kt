/*
 * Produces a brief side-to-side shake: four 50 ms linear legs move a value from 0 out to
 * amplitude, back, out to -amplitude and back to 0, 200 ms in all. Every leg feeds the shared
 * updateListener, which turns absolute values into per-frame deltas using lastValue. Only the last
 * leg's end listener clears running and calls onComplete.
 */
package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator

class ShakeAnimator(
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
        // Deltas are measured from lastValue, so it must start at the first leg's starting value
        // of 0 on every run.
        lastValue = 0f
        AnimatorSet().apply {
            // The legs span 0 to amplitude and 0 to -amplitude, 50 ms each with linear steps, one
            // after another.
            playSequentially(ValueAnimator.ofFloat(0f, amplitude).apply {
                duration = 50
                interpolator = LinearInterpolator()
                addUpdateListener(updateListener)
            },
                ValueAnimator.ofFloat(amplitude, 0f).apply {
                    duration = 50
                    interpolator = LinearInterpolator()
                    addUpdateListener(updateListener)
                },
                ValueAnimator.ofFloat(0f, -amplitude).apply {
                    duration = 50
                    interpolator = LinearInterpolator()
                    addUpdateListener(updateListener)
                },
                ValueAnimator.ofFloat(-amplitude, 0f).apply {
                    duration = 50
                    interpolator = LinearInterpolator()
                    addUpdateListener(updateListener)
                    // Attached to the final leg alone, so completion fires once, after all four
                    // legs.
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
        // With amplitude 5 and frames 5, 0, -5, 0, the deltas are 5, -5, -5, 5, summing to zero
        // over a run.
        onValueChange(value - lastValue)
        lastValue = value
    }
}
