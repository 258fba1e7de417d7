/*
 * Supplies the lifecycle provider with a PuzzleListViewModel built from both repositories; create
 * ignores the requested class and casts the new view model to T.
 */
package com.fenrevik.slide.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.PuzzleRepository

class PuzzleListViewModelFactory(
    private val puzzleRepository: PuzzleRepository,
    private val puzzleImageRepository: PuzzleImageRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PuzzleListViewModel(puzzleRepository, puzzleImageRepository) as T
    }
}
