package com.fenrevik.slide.ui.puzzle

import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import com.fenrevik.puzzle.AbstractPuzzleActivity.HintRewardCloseHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GameEventHandler(
    private val resetPending: Ref.BooleanRef,
    private val activity: PuzzleActivity
) : HintRewardCloseHandler {
    /**
     * Acts only after onRewardGranted has set the shared flag; otherwise dismissal does nothing.
     */
    override fun onRewardDismissed() {
        if (resetPending.element) {
            activity.lifecycleScope.launch {
                // Waits 250 ms, then grows the hint points text to 1.8x over 120 ms. The points
                // themselves were added once, by the ad's reward in AbstractPuzzleActivity.
                delay(250)
                // Enlarge the view briefly, then scale it back to normal size
                activity.binding.timerText.animate().scaleX(1.8F).scaleY(1.8F).setDuration(120L)
                    .setInterpolator(DecelerateInterpolator()).withEndAction {
                        // Shrinks it back once the enlarge step ends.
                        ResetTileScaleTask.resetTileScale(activity)
                    }
            }
        }
    }

    override fun onRewardFailed() {
        resetPending.element = false
    }

    override fun onRewardGranted() {
        resetPending.element = true
    }

}
