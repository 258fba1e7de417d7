/*
 * Launches MainActivity through Robolectric, either from the launcher intent or from a given one,
 * with PhoneHost preparing the application and GameServer serving puzzles. It drives the start-up
 * dialog queue, the network-error retry, the 480x800 layout, the clear-recent confirmation, a
 * notification that opens the recent page, and the change log. Loading continues beyond the main
 * looper, so settle alternates advancing the looper's clock with short real sleeps. It gives up
 * silently after 30 rounds, leaving the failure to the caller's assertion. @After starts
 * GameServer again, so a test that stops it cannot leave it down for the next one.
 */
package com.fenrevik.slide.ui.main

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.adapters.RepositoryProvider
import app.util.PreferenceStore
import com.fenrevik.slide.MainActivity
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.database.PuzzleFlags
import com.fenrevik.slide.database.User
import dialog.ChangeLogDialog
import gameserver.GameServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import onboarding.OnBoardingDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The list container's start-up dialogs, retry and clear-recent and its 480x800 arrangement in MainActivity as the program starts. */
@RunWith(RobolectricTestRunner::class)
class PuzzleListContainerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is a getter, so each use asks RepositoryProvider for the repository again.
     */
    private val puzzles get() = RepositoryProvider.providePuzzleRepository(app)

    @Before
    fun setUp() {
        PhoneHost.prepare(app)
    }

    @After
    fun restartServer() {
        GameServer.start(app.getString(R.string.root_url))
    }

    /**
     * Each round advances the main looper by 100 ms and then sleeps 10 ms of real time. The
     * default condition is never true, so a bare settle() always runs all 30 rounds, or 3 s of
     * looper time.
     */
    private fun settle(done: () -> Boolean = { false }) {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun launch(
        intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
    ): ActivityController<MainActivity> {
        // setup() takes the activity through create, start and resume to visible, and settle then
        // lets its start-up loading run.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }
    }

    /**
     * Of the dialog fragments still showing, the last one in the fragment manager's list is taken.
     */
    private fun showing(a: MainActivity): DialogFragment? = a.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    /** Closes the start-up queue's dialogs one by one and names them in order. */
    private fun closeQueuedDialogs(a: MainActivity): List<Class<*>> {
        val shown = mutableListOf<Class<*>>()
        // Each round waits for a dialog, records its class, dismisses it and settles. If
        // hasPresentedDialog() stays true but nothing shows, the break keeps the loop from
        // spinning forever.
        while (a.hasPresentedDialog()) {
            settle { showing(a) != null }
            val d = showing(a) ?: break
            shown += d.javaClass
            d.dismiss()
            settle()
        }
        return shown
    }

    private fun <T : View> find(v: View, type: Class<T>, accept: (T) -> Boolean = { true }): T? {
        // The search is depth-first, checking the view itself before its children, and returns the
        // first match. accept runs only on views of the wanted type.
        if (type.isInstance(v) && accept(type.cast(v))) return type.cast(v)
        return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, accept) } }
    }

    /**
     * This counts the items of the first RecyclerView backed by PuzzleListAdapter, and gives 0 if
     * there is no such list or adapter.
     */
    private fun allRows(a: MainActivity): Int = find(a.listFragment.requireView(), RecyclerView::class.java) {
        it.adapter is PuzzleListAdapter
    }?.adapter?.itemCount ?: 0

    @Test
    fun onboardingShowsBeforeTheNewPuzzlesDialogOnlyOnTheFirstRun() {
        val first = launch()
        val shown = closeQueuedDialogs(first.get())
        val onBoarding = shown.indexOf(OnBoardingDialogFragment::class.java)
        assertTrue("$shown", onBoarding >= 0)
        // Onboarding must be followed directly by the new-puzzles dialog, and "$shown" prints the
        // whole order if the check fails.
        assertEquals("$shown", PuzzleAddedDialogFragment::class.java, shown.getOrNull(onBoarding + 1))
        first.pause().stop().destroy()

        // The server's puzzles are new again on the next start.
        AppDatabase.getInstance(app).openHelper.writableDatabase.execSQL("DELETE FROM puzzle")
        PreferenceStore.getInstance(app).putLong("post_timestamp", 0L)
        val again = closeQueuedDialogs(launch().get())
        assertTrue("$again", PuzzleAddedDialogFragment::class.java in again)
        assertTrue("$again", OnBoardingDialogFragment::class.java !in again)
    }

    @Test
    fun aFailedDownloadShowsTheErrorDialogAndRetryFillsTheList() {
        GameServer.stop()
        val a = launch().get()
        // The error is a plain AlertDialog, so it is read from ShadowDialog rather than from the
        // fragment manager.
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        assertEquals(app.getString(R.string.error_failed_to_fetch_puzzles_due_to_network_status),
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(0, allRows(a))

        // The server restarts before Retry is pressed, so the retried download reaches it and
        // fills six rows.
        GameServer.start(app.getString(R.string.root_url))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { allRows(a) == 6 }
        assertEquals(6, allRows(a))
    }

    /** Lays the window out as a 480x800 phone shows it, as the start command does. */
    private fun layOut(a: MainActivity) = a.window.decorView.run {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    /**
     * This is the view's y position within the window.
     */
    private fun top(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[1]

    @Test
    fun thePageTabsSitAboveThreeWholeRowsAndAllShowsNoClearButton() {
        val a = launch().get()
        closeQueuedDialogs(a)
        layOut(a)
        val root = a.listFragment.requireView()
        val tabs = root.findViewById<View>(R.id.coordinator)!!
        val list = find(root, RecyclerView::class.java) { it.adapter is PuzzleListAdapter }!!
        // The bottom edge of the tabs must be at or above the top of the list, so the two never
        // overlap.
        assertTrue(top(tabs) + tabs.height <= top(list))
        // A row counts as whole only if both its top and bottom edges lie within the list's
        // height.
        val wholeRows = (0 until list.childCount).map { list.getChildAt(it) }
            .count { it.top >= 0 && it.bottom <= list.height }
        assertTrue("$wholeRows", wholeRows >= 3)
        // The clear button is hidden on the All page.
        assertFalse(root.findViewById<View>(R.id.actionButton)!!.isShown)
    }

    @Test
    fun theClearRecentActionAsksAndClearsOnlyWhenConfirmed() {
        val a = launch().get()
        closeQueuedDialogs(a)
        // Starting two puzzles puts exactly two entries in the recent list.
        runBlocking { puzzles.startPuzzle(101); puzzles.startPuzzle(102) }
        val clear = a.listFragment.requireView().findViewById<View>(R.id.actionButton)!!
        val recent = app.getString(R.string.main_tab_recent)
        (find(a.listFragment.requireView(), TextView::class.java) { it.text.toString() == recent }!!.parent as View).performClick()
        settle { clear.isShown }
        assertTrue(clear.isShown)

        clear.performClick()
        var ask = ShadowDialog.getLatestDialog() as AlertDialog
        // Cancelling must leave both recent puzzles in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(2, runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.size)

        clear.performClick()
        ask = ShadowDialog.getLatestDialog() as AlertDialog
        // The confirm button is labelled with the ok string, and only pressing it clears the list.
        assertEquals(app.getString(R.string.ok), ask.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.isEmpty() }
        assertEquals(0, runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.size)
    }

    @Test
    fun aMessageForTheRecentPuzzlesOpensTheRecentPage() {
        // A NOTIFICATION intent with mainTab "Puzzles" and subTab "Recent" must open main tab 0
        // with the pager on page 2.
        val a = launch(Intent(app, MainActivity::class.java).setAction("NOTIFICATION")
            .putExtra("mainTab", "Puzzles").putExtra("subTab", "Recent")).get()
        assertEquals(0, a.currentTab)
        assertEquals(2, find(a.listFragment.requireView(), ViewPager2::class.java)!!.currentItem)
    }

    @Test
    fun anUpdatedAppShowsItsChangeLogOnce() {
        // An update: 1.0 installed as code 2 over 0.9 (code 1; a stored code 0 means no earlier version).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionCode = 2
        runBlocking {
            // The user row is inserted before launch, so start-up finds the stored version 0.9
            // while the installed code is 2.
            AppDatabase.getInstance(app).getUserDao().insertUser(User(1, "user-0.9", 0, 0, 0, "",
                PuzzleFlags.parse("SSSNS"), "1970-01-01 00:00:00", "0.9", 1, "", 0, "", "", "", "", "", ""))
        }
        val first = launch()
        // Exactly one ChangeLogDialog appears in the start-up queue.
        assertEquals(1, closeQueuedDialogs(first.get()).count { it == ChangeLogDialog::class.java })
        // Exactly one shown dialog may carry the 1.0 title, because single fails on zero or on
        // several.
        val log = ShadowDialog.getShownDialogs().map { it.window!!.decorView }
            .single { find(it, TextView::class.java) { t -> t.text == "What's new in 1.0" } != null }
        assertTrue(find(log, TextView::class.java) { it.text.startsWith("Picture puzzles to slide") } != null)
        first.pause().stop().destroy()

        // A second launch of the same version shows no change log.
        assertTrue(ChangeLogDialog::class.java !in closeQueuedDialogs(launch().get()))
    }
}
