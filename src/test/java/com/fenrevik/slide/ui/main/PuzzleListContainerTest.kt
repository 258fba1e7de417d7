package com.fenrevik.slide.ui.main

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.adapters.RepositoryProvider
import app.util.PreferenceStore
import com.fenrevik.slide.MainActivity
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.repository.DataTestSupport
import com.fenrevik.slide.repository.MainDataRepository
import gameserver.GameServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import onboarding.OnBoardingDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The list container's start-up dialogs, retry and clear-recent (J2, J4, J6) in MainActivity as the program starts. */
@RunWith(RobolectricTestRunner::class)
class PuzzleListContainerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val puzzles get() = RepositoryProvider.providePuzzleRepository(app)

    @Before
    fun setUp() {
        DataTestSupport.freshSingletons()
        PhoneHost.prepare(app)
    }

    @After
    fun restartServer() {
        GameServer.start(app.getString(R.string.root_url))
    }

    private fun settle(done: () -> Boolean = { false }) {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun launch(): ActivityController<MainActivity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { settle() }
    }

    private fun showing(a: MainActivity): DialogFragment? = a.supportFragmentManager.fragments
        .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    /** Closes the start-up queue's dialogs one by one and names them in order. */
    private fun closeQueuedDialogs(a: MainActivity): List<Class<*>> {
        val shown = mutableListOf<Class<*>>()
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
        if (type.isInstance(v) && accept(type.cast(v))) return type.cast(v)
        return (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, accept) } }
    }

    private fun allRows(a: MainActivity): Int = find(a.listFragment.requireView(), RecyclerView::class.java) {
        it.adapter is PuzzleListAdapter
    }?.adapter?.itemCount ?: 0

    @Test
    fun onboardingShowsBeforeTheNewPuzzlesDialogOnlyOnTheFirstRun() {
        val first = launch()
        val shown = closeQueuedDialogs(first.get())
        val onBoarding = shown.indexOf(OnBoardingDialogFragment::class.java)
        assertTrue("$shown", onBoarding >= 0)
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
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(error.isShowing)
        assertEquals(app.getString(R.string.error_failed_to_fetch_puzzles_due_to_network_status),
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(0, allRows(a))

        GameServer.start(app.getString(R.string.root_url))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { allRows(a) == 6 }
        assertEquals(6, allRows(a))
    }

    @Test
    fun theClearRecentActionAsksAndClearsOnlyWhenConfirmed() {
        val a = launch().get()
        closeQueuedDialogs(a)
        runBlocking { puzzles.startPuzzle(101) }
        val clear = a.listFragment.requireView().findViewById<View>(R.id.actionButton)!!

        clear.performClick()
        var ask = ShadowDialog.getLatestDialog() as AlertDialog
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(1, runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.size)

        clear.performClick()
        ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.ok), ask.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle { runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.isEmpty() }
        assertEquals(0, runBlocking { puzzles.loadFilteredRecentlyOpened().first() }.size)
    }
}
