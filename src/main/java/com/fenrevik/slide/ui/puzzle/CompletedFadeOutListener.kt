/*
 * Hides the view once the animation ends, then calls the activity's showBonusPointDialogIfNeeded
 * and sets the binding's solved value back to false.
 */
package com.fenrevik.slide.ui.puzzle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class CompletedFadeOutListener(
    private val view: View,
    private val activity: PuzzleActivity
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        activity.showBonusPointDialogIfNeeded()
        activity.binding.setSolved(false)
    }
}
