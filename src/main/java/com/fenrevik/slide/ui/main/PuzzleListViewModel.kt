/*
 * Exposes repository puzzle lists and the filter as LiveData, and downloads requested puzzle
 * images one at a time. Each list flow wraps repository puzzles into PuzzleItem entries.
 * requestDownloadingImage adds an id to a shared queue, and processDownloadingImage launches a
 * coroutine for its head while no job is active.
 */
package com.fenrevik.slide.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.PuzzleRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.ArrayDeque

class PuzzleListViewModel(
    private val puzzleRepository: PuzzleRepository,
    private val puzzleImageRepository: PuzzleImageRepository
) : ViewModel() {

    val allPuzzles: LiveData<List<PuzzleListItem>> = puzzleRepository.loadFilteredAll()
        .map { list ->
            list.map { puzzle ->
                PuzzleListItem.PuzzleItem(puzzle)
            }
        }.asLiveData()

    /**
     * Newest first by puzzleId: ids 3, 7, 5 become 7, 5, 3.
     */
    val allPuzzlesByLatestOrder: LiveData<List<PuzzleListItem>> = puzzleRepository.loadFilteredAll()
        .map { list ->
            list.sortedByDescending { it.puzzleId }
                .map { puzzle ->
                    PuzzleListItem.PuzzleItem(puzzle)
                }
        }.asLiveData()

    val recentlyOpenedPuzzles: LiveData<List<PuzzleListItem>> = puzzleRepository.loadFilteredRecentlyOpened()
        .map { list ->
            list.map { puzzle ->
                PuzzleListItem.PuzzleItem(puzzle)
            }
        }.asLiveData()

    val puzzleFilter = puzzleRepository.loadFilterFlow().asLiveData()

    val filterIsDefault = puzzleRepository.loadFilterFlow().map { it.isAll() }.asLiveData()

    /**
     * An id already polled for download is no longer here, so it can be queued again.
     */
    private val downloadQueue = ArrayDeque<Int>()
    /**
     * Non-null while a download coroutine runs, which blocks a second one from starting.
     */
    private var job: Job? = null

    // Downloads queued images one at a time; each finished download starts the next.
    private fun processDownloadingImage() {
        if (downloadQueue.isEmpty()) return

        if (job == null) {
            downloadQueue.poll()?.let { puzzleId ->
                job = viewModelScope.launch {
                    downloadImage(puzzleId)
                    // Clearing job before the recursive call lets it start the next queued id.
                    job = null
                    processDownloadingImage()
                }
            }
        }
    }

    suspend fun downloadImage(puzzleId: Int) = puzzleImageRepository.downloadPuzzleImage(puzzleId)

    fun requestDownloadingImage(puzzleId: Int) {
        if (downloadQueue.contains(puzzleId).not()) {
            downloadQueue.add(puzzleId)
            processDownloadingImage()
        }
    }

    fun stopDownloadingImageTask() {
        // Only pending ids are dropped; a running download finishes and then sees an empty queue.
        downloadQueue.clear()
    }
}
