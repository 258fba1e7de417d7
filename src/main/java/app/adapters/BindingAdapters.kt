/*
 * Data-binding adapters that fade a view's alpha up to 1 on a decelerating curve. setFadeIn hides
 * the view instantly, while setFadeInOut also fades it out and sets GONE afterward. Unset duration
 * or delay attributes arrive as null and default to 200 ms and 0.
 */
@file:JvmName("BindingAdapters")

package app.adapters

import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.animation.DecelerateInterpolator
import androidx.databinding.BindingAdapter

/**
 * Fades a hidden view in when [fadeIn] is true and hides it right away otherwise.
 */
@BindingAdapter(
	value=["fadeIn", "fadeIn_Duration", "fadeIn_Delay"],
	requireAll=false
)
fun setFadeIn(
	view: View,
	fadeIn: Boolean,
	duration: Long?,
	delay: Long?
) {
	if (fadeIn) {
		// Only a GONE view is faded in, so binding true again to a view that is already shown does
		// not restart the animation.
		if (view.visibility == GONE) {
			view.alpha = 0f
			view.visibility = VISIBLE
			val fadeDuration = duration ?: 200L
			val fadeDelay = delay ?: 0L
			view.animate()
				.alpha(1f)
				.setStartDelay(fadeDelay)
				.setDuration(fadeDuration)
				.setInterpolator(DecelerateInterpolator())
				.setListener(null)
		}
	}
	else {
		view.visibility = GONE
	}
}

/**
 * Fades the view in or out; after fading out the view is hidden.
 */
@BindingAdapter(
	value=["fadeInOut", "fadeInOut_Duration", "fadeInOut_Delay"],
	requireAll=false
)
fun setFadeInOut(
	view: View,
	fadeIn: Boolean,
	duration: Long?,
	delay: Long?
) {
	val fadeDuration = duration ?: 200L
	val fadeDelay = delay ?: 0L
	if (fadeIn) {
			view.alpha = 0f
			view.visibility = VISIBLE
		view.animate()
			.alpha(1f)
			.setStartDelay(fadeDelay)
			.setDuration(fadeDuration)
			.setInterpolator(DecelerateInterpolator())
			.setListener(null)
	}
	else {
		view.animate()
			.alpha(0f)
			.setStartDelay(fadeDelay)
			.setDuration(fadeDuration)
			.setInterpolator(DecelerateInterpolator())
			.withEndAction {
				// Per ViewPropertyAnimator, this end action runs only if the fade-out ends
				// normally, not if it is cancelled.
				view.visibility = GONE
			}
	}
}
