package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class EaseOutAnimator(
    private val startValue: Float,
    private val endValue: Float,
    private val onUpdate: (Float) -> Unit = {},
    private val onComplete: () -> Unit = {},
) {
    private var animating: Boolean = false

    // Each call builds a new ValueAnimator and nothing cancels an earlier one, so overlapping
    // calls both drive onUpdate.
    fun animate(duration: Long) {
        ValueAnimator.ofFloat(startValue, endValue).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            // Values are absolute, from startValue to endValue, with shrinking steps near the end.
            addUpdateListener { animator -> onAnimationUpdate(animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onComplete()
                    animating = false
                }
            })
            start()
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        onUpdate(value)
    }
}
