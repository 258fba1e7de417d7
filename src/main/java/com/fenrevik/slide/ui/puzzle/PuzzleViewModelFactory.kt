/*
 * Supplies ViewModelProvider with a PuzzleViewModel bound to one puzzleId, together with the
 * repositories, the preference store and the tracker given to the constructor.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.PuzzleRepository
import com.fenrevik.slide.repository.UserRepository
import app.filter.PuzzlePlayPreferenceStore
import analytics.AnalyticsTracker

class PuzzleViewModelFactory(
    private val application: Application,
    private val puzzleRepository: PuzzleRepository,
    private val puzzleImageRepository: PuzzleImageRepository,
    private val userRepository: UserRepository,
    private val puzzleId: Int,
    private val sound: AnalyticsTracker,
    private val puzzlePlayPreferenceService: PuzzlePlayPreferenceStore
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored and every call builds a PuzzleViewModel; the cast to T is
        // unchecked, so a request for another ViewModel type is not caught here.
        return PuzzleViewModel(
            application,
            puzzleRepository,
            puzzleImageRepository,
            userRepository,
            puzzleId,
            sound,
            puzzlePlayPreferenceService
        ) as T
    }
}
