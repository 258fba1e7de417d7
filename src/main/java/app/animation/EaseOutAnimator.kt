package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator

class EaseOutAnimator(
    private val fromValue: Float,
    private val toValue: Float,
    private val onValueChange: (Float) -> Unit = {},
    private val onEnd: () -> Unit = {},
) {
    private var animating: Boolean = false

    // Each call builds a new ValueAnimator and nothing cancels an earlier one, so overlapping
    // calls both drive onValueChange.
    fun animate(duration: Long) {
        ValueAnimator.ofFloat(fromValue, toValue).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
            // Values are absolute, from fromValue to toValue, with shrinking steps near the end.
            addUpdateListener { animator -> onAnimationUpdate(animator) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    onEnd()
                    animating = false
                }
            })
            start()
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        onValueChange(value)
    }
}
