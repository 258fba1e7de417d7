/*
 * Suspends while the view model picks the next puzzle in order; when it finds one, a "Next_Puzzle"
 * event is logged and that puzzle is opened, otherwise a not-available toast is shown.
 */
package com.fenrevik.slide.ui.puzzle

import com.fenrevik.slide.R
import kotlinx.coroutines.CoroutineScope
import app.util.ToastUtils

internal class NextPuzzleLoader(
    private val activity: PuzzleActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val nextPuzzle = activity.viewModel.selectNextPuzzle()
        // A null result means there is no next puzzle to move to.
        if (nextPuzzle != null) {
            activity.logPuzzleEvent("Next_Puzzle")
            activity.openAnotherPuzzle(nextPuzzle)
        } else {
            ToastUtils.showToast(activity, R.string.next_puzzle_not_available);
        }
    }

}
