/*
 * Launches MainActivity through PhoneHost before each test and works the list screen through its
 * generated data bindings: the filter dialog, the onboarding pages, the new-puzzles dialog, and
 * the puzzle rows with their downloaded images. settle here throws an AssertionError if its
 * condition stays false for 200 rounds, and its default condition returns after the first round.
 * queued dismisses start-up dialogs until the wanted type is on top. Views are reached through
 * DataBindingUtil.getBinding, so each one checked must have been inflated by data binding.
 */
package com.fenrevik.slide.ui.main

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.adapters.RepositoryProvider
import app.binding.ActivityMainBinding
import app.binding.FilterDialogBinding
import app.binding.FooterButtonBinding
import app.binding.ListPanelBinding
import app.binding.LottieSlideBinding
import app.binding.PrizeButtonBinding
import app.binding.ShareButtonBinding
import app.filter.PuzzleFilter
import com.fenrevik.main.list.filter.CheckableLevelStars
import com.fenrevik.slide.MainActivity
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.fenrevik.slide.ui.main.filter.PuzzleFilterDialogFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import onboarding.OnBoardingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list's dialogs and rows in MainActivity as the program starts. */
@RunWith(RobolectricTestRunner::class)
class PuzzleListScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        PhoneHost.prepare(app)
        activity = PhoneHost.launch(app)
    }

    private fun settle(done: () -> Boolean = { true }) {
        // 200 rounds of 20 ms looper time plus 20 ms of real sleep allow about 4 s of looper time
        // before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen did not settle")
    }

    /** The dialogs showing, in the order they were added. */
    private fun showing() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .filter { it.dialog?.isShowing == true }

    /** Closes the start-up queue's dialogs (onboarding, new puzzles and the daily bonus) until one of type shows. */
    private fun <T : DialogFragment> queued(type: Class<T>): T {
        // single() requires exactly one showing dialog at each step, so two overlapping dialogs
        // fail the test.
        settle { showing().isNotEmpty() }
        while (!type.isInstance(showing().single())) {
            showing().single().dismiss()
            settle { showing().isNotEmpty() }
        }
        return type.cast(showing().single())
    }

    /**
     * The first child of the dialog's content frame is its inflated layout root, which carries the
     * binding.
     */
    private fun contentOf(dialog: DialogFragment): View =
        dialog.requireDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

    /**
     * Both !! fail the test if the view is null or has no binding.
     */
    private fun <T : ViewDataBinding> bindingOf(view: View?): T = DataBindingUtil.getBinding<T>(view!!)!!

    @Test
    fun theFilterDialogStoresTheBoxesOnApply() {
        bindingOf<ActivityMainBinding>(activity.listFragment.requireView()).menuButton.performClick()
        settle { showing().lastOrNull() is PuzzleFilterDialogFragment }
        val filterDialog = showing().last()
        val binding = bindingOf<FilterDialogBinding>(contentOf(filterDialog))
        // The dialog loads its stored filter asynchronously, and box 33 being checked marks that
        // load as done.
        settle { binding.filterCheckBox33.isChecked }
        val stars = mutableListOf<CheckableLevelStars>()
        // The stars are collected depth-first, so their order follows the layout.
        fun collect(view: View) {
            if (view is CheckableLevelStars) stars += view
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(binding.root)
        // Star row n must show n visible stars, from 1 up to 6.
        assertEquals(listOf(1, 2, 3, 4, 5, 6), stars.map { star ->
            val row = star.getChildAt(0) as ViewGroup
            (0 until row.childCount).count { row.getChildAt(it).visibility == View.VISIBLE }
        })

        // offButton clears the boxes and disables Apply, and confirmButton makes Apply usable
        // again.
        binding.offButton.performClick()
        settle { !binding.filterCheckBox24.isChecked }
        assertFalse(binding.applyButton.isEnabled)
        binding.confirmButton.performClick()
        settle { binding.applyButton.isEnabled }

        binding.filterCheckBox33.performClick()
        binding.filterCheckBox25.performClick()
        settle { !binding.filterCheckBox25.isChecked }
        // Unchecking 25 must leave its neighbour 26 checked.
        assertTrue(binding.filterCheckBox26.isChecked)
        binding.applyButton.performClick()
        settle { filterDialog.dialog == null }

        val saved = runBlocking { RepositoryProvider.providePuzzleRepository(app).loadFilter() }
        // The saved filter differs from PuzzleFilter.ALL only in two fields: sizeCondition.option1
        // and numberVisibilityCondition.showPartial, both now false.
        assertEquals(PuzzleFilter.ALL.copy(
            sizeCondition = PuzzleFilter.ALL.sizeCondition.copy(option1 = false),
            numberVisibilityCondition = PuzzleFilter.ALL.numberVisibilityCondition.copy(showPartial = false)), saved)
    }

    @Test
    fun theOnboardingDialogPagesToTheEndAndTellsTheHostOnce() {
        val onBoarding = queued(OnBoardingDialogFragment::class.java)
        // Pages are looked up by the "f" + n tag of the dialog's pager fragments.
        fun page(n: Int): View? = onBoarding.childFragmentManager.findFragmentByTag("f$n")?.view
        settle { page(0) != null }
        // Each page's button moves to the next page, and the third one closes the dialog.
        bindingOf<PrizeButtonBinding>(page(0)).button.performClick()
        settle { page(1) != null }
        bindingOf<ShareButtonBinding>(page(1)).button.performClick()
        settle { page(2) != null }
        bindingOf<FooterButtonBinding>(page(2)).button.performClick()
        settle { onBoarding.dialog == null }
        // The next dialog in the queue, the new-puzzles one, shows exactly once.
        assertEquals(listOf(PuzzleAddedDialogFragment::class.java), showing().map { it.javaClass })
    }

    @Test
    fun thePuzzleAddedDialogClosesOnItsButton() {
        val added = queued(PuzzleAddedDialogFragment::class.java)
        added.binding.button.performClick()
        settle { added.dialog == null }
        // the host went on: the next queued dialog shows, if any is left
        assertEquals(activity.hasPresentedDialog(), showing().isNotEmpty())
    }

    @Test
    fun rowsShowTheServersPuzzlesWithTheirImagesAndATapOpensOne() {
        // The first PuzzleListFragment among the list's child fragments is the page under test.
        val all = activity.listFragment.childFragmentManager.fragments.filterIsInstance<PuzzleListFragment>().first()
        val list = bindingOf<ListPanelBinding>(all.requireView()).recyclerView
        // Robolectric draws no frames here: lay the list out and fire the pre-draw that coil waits for.
        fun drawn(done: () -> Boolean) = settle {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            list.viewTreeObserver.dispatchOnPreDraw()
            done()
        }
        drawn { list.childCount >= 2 }

        val first = bindingOf<LottieSlideBinding>(list.getChildAt(0))
        // The first row shows number 001, a 3×3 size and its title, and the third row is 4×4.
        assertEquals(listOf("No. 001", "3\u00d73", "Puzzle 101"),
            listOf(first.label4.text.toString(), first.label5.text.toString(), first.label6.text.toString()))
        assertEquals("4\u00d74", bindingOf<LottieSlideBinding>(list.getChildAt(2)).label5.text.toString())
        // the image downloaded from the server rebinds the row
        drawn { bindingOf<LottieSlideBinding>(list.getChildAt(0)).listPuzzleImage.drawable != null }

        // Clicking the second row must start an activity for puzzle 102. The extra defaults to 0
        // if missing, which also fails the check.
        list.getChildAt(1).performClick()
        settle { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(102, shadowOf(activity).nextStartedActivity.getIntExtra("puzzle_id", 0))
    }
}
