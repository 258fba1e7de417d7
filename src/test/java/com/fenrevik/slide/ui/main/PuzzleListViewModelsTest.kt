/*
 * Tests MainViewModel, PuzzleListViewModel and PuzzleFilterViewModel together on a fresh database
 * and the GameServer started before each test. Puzzles reach the database only through
 * MainViewModel.registerUser, which turns newPuzzlesAvailable true, so most tests call
 * downloadPuzzles first. The list and filter view models read the same puzzle repository, so a
 * filter saved through one changes the rows of the other. LiveData results are read with await,
 * which keeps idling the main looper until a wanted value arrives.
 */
package com.fenrevik.slide.ui.main

import android.app.Application
import android.os.Looper
import androidx.lifecycle.LiveData
import api.AccountApi
import api.ServerAccessClient
import app.filter.PuzzleFilter
import app.puzzle.SlideApiService
import app.util.PreferenceStore
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.R
import com.fenrevik.slide.repository.ChangeLogRepository
import com.fenrevik.slide.repository.DataTestSupport
import com.fenrevik.slide.repository.DataTestSupport.context
import com.fenrevik.slide.repository.ExceptionFailure
import com.fenrevik.slide.repository.MainDataRepository
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.UserRepository
import com.fenrevik.slide.ui.main.PuzzleListItem.PuzzleItem
import com.fenrevik.slide.ui.main.filter.PuzzleFilterViewModel
import gameserver.GameServer
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list's view models against the game-server stand-in: download, the three tabs, filter, recent, hints. */
@RunWith(RobolectricTestRunner::class)
class PuzzleListViewModelsTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test gets its own empty
     * database, and close() shuts it afterwards.
     */
    private val db = DataTestSupport.freshDatabase()
    /**
     * Shared by the main, list and filter view models, so a write through one is seen by the
     * others.
     */
    private val puzzles = DataTestSupport.puzzleRepository(db)
    /**
     * A getter, so PreferenceStore.getInstance is asked again on each use rather than once when
     * the class is built.
     */
    private val pref get() = PreferenceStore.getInstance(context)

    @Before
    fun startServer() {
        // Started at the address in the root_url resource; downloadPuzzles expects six puzzles
        // from it, ids 101 to 106.
        GameServer.start(context.getString(R.string.root_url))
        AccountApi.initialize(context.getString(R.string.refresh_tokens))
        // Clears the private static instance field by reflection, so
        // PuzzleImageRepository.getInstance builds a repository on this test's puzzle DAO instead
        // of handing back one made in an earlier test, whose database is already closed.
        PuzzleImageRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun close() = db.close()

    /**
     * The client defaults to the AccountApi service;
     * aFailedRegistrationIsReportedForTheRetryDialog passes another. The same client goes to both
     * UserRepository and ChangeLogRepository.
     */
    private fun mainViewModel(client: ServerAccessClient = AccountApi.getService()) = MainViewModel(
        context as Application,
        UserRepository.getInstance(db.getUserDao(), context, client, pref),
        puzzles,
        PromotionPuzzleRepository(context),
        MainDataRepository(db.getUserDao(), SlideApiService.getService(context), pref),
        ChangeLogRepository(client, pref))

    private fun listViewModel() =
        PuzzleListViewModel(puzzles, PuzzleImageRepository.getInstance(context, db.getPuzzleDao()))

    /** Waits (Room's queries run off the main thread) until the LiveData holds a value that [done] accepts. */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean = { true }): T {
        // The empty observer makes the LiveData active, which a Room-backed LiveData needs before
        // it runs its query; it is never removed.
        observeForever { }
        // Up to 200 rounds 20 ms apart, about four seconds of sleeping, before the test fails.
        repeat(200) {
            // Runs posted main-thread work, so values posted from background threads reach value.
            shadowOf(Looper.getMainLooper()).idle()
            // Returns the first non-null value that done accepts; a null value is never passed to
            // done.
            value?.let { if (done(it)) return it }
            Thread.sleep(20)
        }
        throw AssertionError("no value accepted; last: $value")
    }

    /**
     * Throws ClassCastException if any item is not a PuzzleItem, so an unexpected non-puzzle row
     * fails the test.
     */
    private fun ids(items: List<PuzzleListItem>) = items.map { (it as PuzzleItem).puzzle.puzzleId }

    private fun downloadPuzzles(main: MainViewModel) {
        runBlocking { main.registerUser() }
        // The default await accepts any non-null value, so this checks the first value posted is
        // true.
        assertTrue(main.newPuzzlesAvailable.await())
    }

    @Test
    fun theServersPuzzlesShowInTheAllLatestAndRecentTabs() {
        downloadPuzzles(mainViewModel())
        val list = listViewModel()
        // The all tab lists ids ascending and the latest tab lists the same six in reverse.
        assertEquals(listOf(101, 102, 103, 104, 105, 106), ids(list.allPuzzles.await { it.isNotEmpty() }))
        assertEquals(listOf(106, 105, 104, 103, 102, 101), ids(list.allPuzzlesByLatestOrder.await { it.isNotEmpty() }))
        runBlocking {
            puzzles.startPuzzle(103)
            puzzles.startPuzzle(101)
        }
        // Starting 103 and then 101 puts 101 first: the most recently opened puzzle leads the
        // recent tab.
        assertEquals(listOf(101, 103), ids(list.recentlyOpenedPuzzles.await { it.size == 2 }))
    }

    @Test
    fun clearingRecentEmptiesThatTab() {
        val main = mainViewModel()
        downloadPuzzles(main)
        runBlocking { puzzles.startPuzzle(102) }
        // Waits for the started puzzle to appear, so the clear acts on a tab that is not empty.
        main.recentlyOpenedPuzzles.await { it.size == 1 }
        main.clearRecentPuzzles()
        main.recentlyOpenedPuzzles.await { it.isEmpty() }
        // Clearing recents deletes no puzzles: all six still show in the all tab.
        listViewModel().allPuzzles.await { it.size == 6 }
    }

    @Test
    fun aFilterHidesRowsAndSelectAllShowsThemAgain() {
        downloadPuzzles(mainViewModel())
        val list = listViewModel()
        list.allPuzzles.await { it.size == 6 }
        val filter = PuzzleFilterViewModel(puzzles)
        // editingFilter is null until the filter has loaded; updating it before then would leave
        // nothing to copy.
        filter.editingFilter.await { it != null }

        // With option1 of sizeCondition turned off and the filter saved, 101 and 102 drop out,
        // leaving four rows.
        filter.updateFilterState { copy(sizeCondition = sizeCondition.copy(option1 = false)) }
        runBlocking { filter.saveCurrentFilterState() }
        assertTrue(filter.isFilterChanged() && filter.isFiltered())
        assertEquals(listOf(103, 104, 105, 106), ids(list.allPuzzles.await { it.size == 4 }))
        // filterIsDefault turns false while a non-default filter is saved.
        assertEquals(false, list.filterIsDefault.await { !it })

        // Saving PuzzleFilter.ALL brings back all six rows and turns filterIsDefault true again.
        filter.updateFilterState { PuzzleFilter.ALL }
        runBlocking { filter.saveCurrentFilterState() }
        list.allPuzzles.await { it.size == 6 }
        list.filterIsDefault.await { it }
    }

    @Test
    fun aFailedRegistrationIsReportedForTheRetryDialog() {
        // A client built on an address the test names unreachable, with null as the second
        // argument of createRetrofit.
        val unreachable = AccountApi.createRetrofit("http://localhost:1/", null).create(ServerAccessClient::class.java)
        val main = mainViewModel(unreachable)
        runBlocking { main.registerUser() }
        // Read right after registerUser returns, with no idling, so the failure is already set
        // when the call ends.
        assertTrue(main.puzzleDownloadResult.value is ExceptionFailure)
        // The progress shown while registering goes away under the retry dialog.
        shadowOf(Looper.getMainLooper()).idle()
        // After idling, loading holds false.
        assertEquals(false, main.loading.value)
        // Nothing was downloaded, so the list is empty; the default await accepts an empty list.
        assertEquals(0, listViewModel().allPuzzles.await().size)
    }

    @Test
    fun theFirstLoginOfADayAddsTheDailyHints() {
        val main = mainViewModel()
        // Built with the same DAO, client and preferences as the view model's repository; the test
        // reads and sets the hint count and last login through it.
        val user = UserRepository.getInstance(db.getUserDao(), context, AccountApi.getService(), pref)
        // A last login one day back makes the next checkDailyLoginReward count as the first login
        // of a new day.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        user.updateLastLogin(yesterday)
        val hints = user.getHint()

        main.checkDailyLoginReward()
        assertTrue(main.hintVisible.await { it })
        // Hints grow by exactly the reward_daily_login resource value, once.
        assertEquals(hints + context.resources.getInteger(R.integer.reward_daily_login), user.getHint())
        // The repository stores the new last login in the background: wait until it is stored.
        val deadline = System.currentTimeMillis() + 5000
        while (runBlocking { user.isMoreThanADaySinceLastLogin(Calendar.getInstance()) } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // A second check on the same day: about 200 ms of idling follows so any work it posts
        // would show.
        main.checkDailyLoginReward()
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // hintVisible now holds false rather than the true left by the first check, and the hint
        // count is unchanged, so the reward is given once per day.
        assertEquals(false, main.hintVisible.value)
        assertEquals(hints + context.resources.getInteger(R.integer.reward_daily_login), user.getHint())
    }
}
