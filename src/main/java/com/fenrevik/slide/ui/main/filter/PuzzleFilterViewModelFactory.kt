/*
 * Supplies a PuzzleFilterViewModel around the given repository; create ignores the requested class
 * and returns that view model cast to T.
 */
package com.fenrevik.slide.ui.main.filter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrevik.slide.repository.PuzzleRepository

class PuzzleFilterViewModelFactory(
    private val puzzleRepository: PuzzleRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PuzzleFilterViewModel(puzzleRepository) as T
    }
}
