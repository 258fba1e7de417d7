package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class IncrementalAnimator(
    private val totalDelta: Float,
    private val onValueChange: (Float) -> Unit,
    private val onComplete: () -> Unit,
) {
    private var running: Boolean = false
    private var lastValue: Float = 0f

    val isRunning: Boolean
        get() = running

    fun animate(duration: Long) {
        running = true
        // Reset so each run's deltas sum to totalDelta: with 10 and frames 3, 7, 10, the deltas are
        // 3, 4, 3.
        lastValue = 0f
        ValueAnimator.ofFloat(0f, totalDelta).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            // Reports the change since the previous frame rather than the absolute value.
            addUpdateListener { animator ->
                val value = animator.animatedValue as Float
                onValueChange(value - lastValue)
                lastValue = value
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // onComplete runs before running is cleared, so isRunning still reads true
                    // inside the callback.
                    onComplete()
                    running = false
                }
            })
            start()
        }
    }
}
