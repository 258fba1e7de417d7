/*
 * Suspends while the view model picks a random next puzzle; a non-null result is logged as
 * "Next_Random_Puzzle" and opened, while null shows the same not-available toast that
 * NextPuzzleLoader uses.
 */
package com.fenrevik.slide.ui.puzzle

import com.fenrevik.slide.R
import kotlinx.coroutines.CoroutineScope
import app.util.ToastUtils

internal class RandomPuzzleLoader(
    private val activity: PuzzleActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val nextPuzzle = activity.viewModel.selectNextPuzzleByRandom()
        if (nextPuzzle != null) {
            activity.logPuzzleEvent("Next_Random_Puzzle")
            activity.openAnotherPuzzle(nextPuzzle)
        } else {
            ToastUtils.showToast(activity, R.string.next_puzzle_not_available)
        }
    }

}
