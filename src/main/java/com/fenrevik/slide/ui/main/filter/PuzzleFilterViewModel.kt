/*
 * Keeps an editable copy of the saved puzzle filter. Init loads the saved filter into both the
 * observable editing value and a snapshot. Updates replace the copy, and saving writes it back.
 * Until loading finishes, the editing value is null, so updates are dropped and both checks return
 * false.
 */
package com.fenrevik.slide.ui.main.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.filter.PuzzleFilter
import com.fenrevik.slide.repository.PuzzleRepository
import kotlinx.coroutines.launch

class PuzzleFilterViewModel(
    private val puzzleRepository: PuzzleRepository,
) : ViewModel() {

    private var filterWhenOpened: PuzzleFilter? = null
    private val _editingFilter = MutableLiveData<PuzzleFilter?>(null)
    val editingFilter: LiveData<PuzzleFilter?> = _editingFilter

    init {
        viewModelScope.launch {
            val filter = puzzleRepository.loadFilter()
            _editingFilter.value = filter
            filterWhenOpened = filter
        }
    }

    fun isFilterChanged(): Boolean =
        _editingFilter.value?.let {
            it != filterWhenOpened
        } ?: false

    fun isFiltered(): Boolean =
        editingFilter.value?.let {
            !it.isAll()
        } ?: false

    suspend fun saveCurrentFilterState() {
        val filter = editingFilter.value ?: return
        puzzleRepository.saveFilter(filter)
    }

    /**
     * Applies block to the current copy and publishes the result directly with value, so callers
     * must be on the main thread.
     */
    fun updateFilterState(block: PuzzleFilter.() -> PuzzleFilter) {
        editingFilter.value?.let {
            _editingFilter.value = block(it)
        }
    }
}
