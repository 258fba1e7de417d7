/*
 * Tests PuzzleRepository over a fresh in-memory database per test. It covers saving downloaded
 * puzzles, including when progress and the image flag survive an update, and the play cycle of
 * start, save, complete, extend, replay and restart. It also covers moves-limit steps per board
 * size and the recently opened list. The last test collects the filtered list on a coroutine and
 * checks that a saved filter both changes what it emits and reads back the same.
 */
package com.fenrevik.slide.repository

import android.os.Looper
import app.filter.FilterRange
import app.filter.PuzzleFilter
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.database.PuzzleOpenHistory
import com.fenrevik.slide.database.PuzzleStatus
import com.fenrevik.slide.database.PuzzleSyncStatus
import com.fenrevik.slide.repository.DataTestSupport.response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PuzzleRepositoryTest {
    private val db: AppDatabase = DataTestSupport.freshDatabase()
    private val repository = DataTestSupport.puzzleRepository(db)
    private val dao = db.getPuzzleDao()

    @After
    fun close() = db.close()

    @Test
    fun downloadedPuzzlesAreAddedThenUpdatedKeepingProgressOnlyWhileTheBoardIsUnchanged() = runBlocking {
        // The result counts added then updated puzzles: three new ids give (3, 0).
        assertEquals(DownloadedPuzzlesSaveResult(3, 0),
            repository.saveDownloadedPuzzles(listOf(response(1), response(2), response(3))))
        for (id in 1..3) {
            repository.startPuzzle(id)
            repository.savePlayingState(id, "1,2,3,4,5,6,7,8,E", 4)
            // Marks each image as downloaded, so the later save shows which updates keep the flag.
            repository.updateCacheFlag(id)
        }
        // Puzzle 1 changes only its title, 2 its start order and 3 its image name, and 4 is new:
        // that gives 1 added and 3 updated.
        val result = repository.saveDownloadedPuzzles(listOf(
            response(1).copy(title = "new"), response(2, order = "1,2,3,4,5,6,E,7,8"), response(3, image = "q3"), response(4)))
        assertEquals(DownloadedPuzzlesSaveResult(1, 3), result)
        val kept = repository.getPuzzle(1)
        // A title-only change keeps the saved order, 4 moves, the image flag and PLAYING status.
        assertEquals(listOf("new", "1,2,3,4,5,6,7,8,E", 4, true, PuzzleStatus.PLAYING),
            listOf(kept.title, kept.orderInPlaying, kept.movesCount, kept.isImageDownloaded, kept.status))
        val cleared = repository.getPuzzle(2)
        // A changed start order clears the saved order and moves.
        assertEquals(listOf("", 0), listOf(cleared.orderInPlaying, cleared.movesCount))
        // A changed image name resets the downloaded flag.
        assertEquals(false, repository.getPuzzle(3).isImageDownloaded)
        assertEquals(4, dao.observeAll().first().size)
    }

    /**
     * Sets the flag straight through the DAO, without fetching any file.
     */
    private suspend fun PuzzleRepository.updateCacheFlag(id: Int) = dao.updateImageDownloaded(id, true)

    @Test
    fun playingCompletingReplayingAndRestarting() = runBlocking {
        repository.saveDownloadedPuzzles(listOf(response(1), response(2, size = 5)))
        repository.startPuzzle(1)
        val started = repository.getPuzzle(1)
        assertEquals(PuzzleStatus.PLAYING, started.status)
        assertNotEquals("", started.startDatetime)
        assertTrue(repository.existPlayedPuzzle())

        repository.savePlayingState(1, "1,2,3,4,5,6,7,E,8", 1)
        // Saving a playing state marks the puzzle UNSYNC.
        assertEquals(PuzzleSyncStatus.UNSYNC, repository.getPuzzle(1).syncStatus)
        repository.completePuzzle(1, "1,2,3,4,5,6,7,8,E", 2, 90)
        repository.completePuzzle(1, "1,2,3,4,5,6,7,8,E", 2, 60)
        // Times of 90, 60 and 75 s give a first time of 90, a best time of 60 (the lowest) and a
        // count of 3.
        repository.completePuzzle(1, "1,2,3,4,5,6,7,8,E", 2, 75)
        val done = repository.getPuzzle(1)
        assertEquals(listOf(PuzzleStatus.COMPLETED, 3, 90, 60), listOf(done.status, done.completeCount, done.firstPlayTime, done.topPlayTime))
        // Counts puzzles, not completions, so three completions of puzzle 1 still give 1.
        assertEquals(1, repository.getCompletedPuzzleCount())

        repository.extendMovesLimit(1)
        repository.extendMovesLimit(1)
        repository.extendMovesLimit(2)
        // Puzzle 1 is size 3 with a step of 20, so two extensions give 40. Puzzle 2 is size 5 with
        // a step of 60, so one extension gives 60.
        assertEquals(listOf(40, 60), listOf(repository.getTotalMovesLimitExtension(1), repository.getTotalMovesLimitExtension(2)))
        repository.saveHintedPieceNumber(1, 3)
        repository.replayPuzzle(1)
        val replaying = repository.getPuzzle(1)
        // Replay clears order, moves, time, hints and extensions but keeps completeCount at 3.
        assertEquals(listOf(PuzzleStatus.REPLAYING, "", 0, 0, "", 3),
            listOf(replaying.status, replaying.orderInPlaying, replaying.movesCount, replaying.playTime, replaying.hintedNumbers, replaying.completeCount))
        assertEquals(0, repository.getTotalMovesLimitExtension(1))

        repository.startPuzzle(2)
        repository.savePlayingState(2, "x", 9)
        repository.restartPuzzle(2)
        val restarted = repository.getPuzzle(2)
        // Restart clears puzzle 2's progress and also its earlier 60 of extension.
        assertEquals(listOf(PuzzleStatus.PLAYING, "", 0, 0), listOf(restarted.status, restarted.orderInPlaying, restarted.movesCount, restarted.getTotalExtension()))
    }

    /**
     * Reads the total through the test's repository by this puzzle's id.
     */
    private suspend fun com.fenrevik.slide.database.Puzzle.getTotalExtension() = repository.getTotalMovesLimitExtension(puzzleId)

    @Test
    fun movesLimitStepsFollowTheSizeAndAnUnknownSizeAddsNothing() = runBlocking {
        // Sizes 3 to 9 map to steps of 20, 40, 60, 80, 120, 160 and 200.
        assertEquals(listOf(20, 40, 60, 80, 120, 160, 200), (3..9).map { PuzzleRepository.getMovesLimitStep(it) })
        repository.saveDownloadedPuzzles(listOf(response(1, size = 10)))
        // Size 10 has no step, so extending throws and nothing is stored.
        assertTrue(runCatching { repository.extendMovesLimit(1) }.isFailure)
        assertEquals(0, repository.getTotalMovesLimitExtension(1))
    }

    @Test
    fun recentlyOpenedAreNewestFirstAndAtMostTwenty() = runBlocking {
        repository.saveDownloadedPuzzles((1..22).map { response(it) })
        val history = db.getPuzzleOpenHistoryDao()
        (1..22).forEach { history.insert(PuzzleOpenHistory(it, "2024-01-01 10:00:%02d".format(it))) }
        history.insert(PuzzleOpenHistory(5, "2024-01-01 10:01:00"))
        val recent = repository.loadFilteredRecentlyOpened().first().map { it.puzzleId }
        // Newest first gives 5, then 22 and 21.
        assertEquals(listOf(5, 22, 21), recent.take(3))
        // 22 opened puzzles are cut to 20.
        assertEquals(20, recent.size)
        repository.clearRecentlyOpenedPuzzle()
        assertEquals(0, repository.loadFilteredRecentlyOpened().first().size)
    }

    private fun awaitLast(seen: List<List<Int>>, expected: List<Int>) {
        val deadline = System.currentTimeMillis() + 5000
        // seen is read under the same lock the collector writes under. The loop ends on a match or
        // after 5 s without failing, and the caller's final assertion reports a miss.
        while (synchronized(seen) { seen.lastOrNull() } != expected && System.currentTimeMillis() < deadline) {
            // Idling the main looper lets work posted to the main thread deliver new values.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theStoredFilterIsReadBackAndObserved() {
        // Puzzle 2 is started, so the filter below, with both status options off, keeps only
        // puzzle 1.
        runBlocking { repository.saveDownloadedPuzzles(listOf(response(1), response(2))); repository.startPuzzle(2) }
        val notPlayedOnly = PuzzleFilter.ALL.copy(statusCondition = FilterRange(option1 = false, option2 = false))
        val seen = mutableListOf<List<Int>>()
        // Unconfined runs the collector on whichever thread resumes it, which is why seen is
        // synchronized.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            repository.loadFilteredAll().collect { list -> synchronized(seen) { seen += list.map { it.puzzleId } } }
        }
        awaitLast(seen, listOf(1, 2))
        Thread.sleep(100) // the store's listener is registered just after the first value
        // saveFilter must report success before the list is expected to change.
        runBlocking { assertTrue(repository.saveFilter(notPlayedOnly)) }
        awaitLast(seen, listOf(1))
        // Cancelling first stops further emissions before the final reads.
        job.cancel()
        assertEquals(listOf(1), synchronized(seen) { seen.last() })
        assertEquals(notPlayedOnly, runBlocking { repository.loadFilter() })
    }
}
