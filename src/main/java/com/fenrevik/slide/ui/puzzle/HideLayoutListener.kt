/*
 * Sets the given layout to GONE when an animation ends, then runs onEnd.
 */
package com.fenrevik.slide.ui.puzzle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class HideLayoutListener(
    private val layout: ConstraintLayout,
    private val onEnd: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        layout.visibility = View.GONE
        // onEnd runs after the visibility change, so it sees the layout already gone.
        onEnd()
    }
}
