package com.fenrevik.slide.ui.main

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.RepositoryProvider
import app.binding.FilterDialogBinding
import app.image.BitmapLoader
import app.binding.FooterButtonBinding
import app.binding.LottieSlideBinding
import app.binding.PrizeButtonBinding
import app.binding.ShareButtonBinding
import app.filter.PuzzleFilter
import com.fenrevik.main.list.filter.CheckableLevelStars
import com.fenrevik.slide.R
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.repository.DataTestSupport
import com.fenrevik.slide.repository.DataTestSupport.context
import com.fenrevik.slide.repository.DataTestSupport.response
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.ui.main.filter.PuzzleFilterDialogFragment
import com.google.firebase.FirebaseApp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import onboarding.OnBoardingDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list's dialogs and rows, hosted by ListHostActivity. */
@RunWith(RobolectricTestRunner::class)
class PuzzleListScreensTest {
    private val activity = Robolectric.buildActivity(ListHostActivity::class.java).setup().get()

    init {
        DataTestSupport.freshDatabase().close()
        PuzzleImageRepository::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun settle(done: () -> Boolean = { true }) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen did not settle")
    }

    @Before
    fun startFirebase() {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }

    private fun show(dialog: DialogFragment): View {
        dialog.show(activity.supportFragmentManager, "dialog")
        settle { dialog.dialog?.isShowing == true }
        return dialog.requireDialog().findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    }

    private fun <T : ViewDataBinding> bindingOf(view: View?): T = DataBindingUtil.getBinding<T>(view!!)!!

    @Test
    fun theFilterDialogStoresTheBoxesOnApply() {
        val filterDialog = PuzzleFilterDialogFragment()
        val binding = bindingOf<FilterDialogBinding>(show(filterDialog))
        settle { binding.filterCheckBox33.isChecked }
        val stars = mutableListOf<CheckableLevelStars>()
        fun collect(view: View) {
            if (view is CheckableLevelStars) stars += view
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(binding.root)
        assertEquals(listOf(1, 2, 3, 4, 5, 6), stars.map { star ->
            val row = star.getChildAt(0) as ViewGroup
            (0 until row.childCount).count { row.getChildAt(it).visibility == View.VISIBLE }
        })

        binding.offButton.performClick()
        settle { !binding.filterCheckBox24.isChecked }
        assertFalse(binding.applyButton.isEnabled)
        binding.confirmButton.performClick()
        settle { binding.applyButton.isEnabled }

        binding.filterCheckBox33.performClick()
        binding.filterCheckBox25.performClick()
        settle { !binding.filterCheckBox25.isChecked }
        assertTrue(binding.filterCheckBox26.isChecked)
        binding.applyButton.performClick()
        settle { filterDialog.dialog == null }

        val saved = runBlocking { RepositoryProvider.providePuzzleRepository(context).loadFilter() }
        assertEquals(PuzzleFilter.ALL.copy(
            sizeCondition = PuzzleFilter.ALL.sizeCondition.copy(option1 = false),
            numberVisibilityCondition = PuzzleFilter.ALL.numberVisibilityCondition.copy(showPartial = false)), saved)
    }

    @Test
    fun theOnboardingDialogPagesToTheEndAndTellsTheHostOnce() {
        val onBoarding = OnBoardingDialogFragment()
        show(onBoarding)
        fun page(n: Int): View? = onBoarding.childFragmentManager.findFragmentByTag("f$n")?.view
        settle { page(0) != null }
        bindingOf<PrizeButtonBinding>(page(0)).button.performClick()
        settle { page(1) != null }
        bindingOf<ShareButtonBinding>(page(1)).button.performClick()
        settle { page(2) != null }
        bindingOf<FooterButtonBinding>(page(2)).button.performClick()
        settle { onBoarding.dialog == null }
        assertEquals(1, activity.onBoardingClosed)
    }

    @Test
    fun thePuzzleAddedDialogClosesOnItsButton() {
        val added = PuzzleAddedDialogFragment()
        show(added)
        added.binding.button.performClick()
        settle { added.dialog == null }
        assertEquals(1, activity.puzzleAddedClosed)
    }

    @Test
    fun rowsShowThePuzzleAndItsDownloadedImageAndReportTaps() {
        val repository = RepositoryProvider.providePuzzleRepository(context)
        runBlocking { repository.saveDownloadedPuzzles(listOf(response(101), response(102, size = 4))) }
        val imageFile = BitmapLoader.getImageFile(context, "p101").apply { parentFile!!.mkdirs() }
        imageFile.outputStream().use { Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val clicked = mutableListOf<Int>()
        val adapter = PuzzleListAdapter().apply { onItemClickListener = { _, puzzle -> clicked += puzzle.puzzleId } }
        list.adapter = adapter
        val rows: List<Puzzle> = runBlocking { listOf(repository.getPuzzle(101), repository.getPuzzle(102)) }
        adapter.submitList(rows.map { PuzzleListItem.PuzzleItem(it) })
        // Robolectric draws no frames here: lay the list out and fire the pre-draw that coil waits for.
        fun drawn(done: () -> Boolean) = settle {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 1600)
            list.viewTreeObserver.dispatchOnPreDraw()
            done()
        }
        drawn { list.childCount == 2 }

        val first = bindingOf<LottieSlideBinding>(list.getChildAt(0))
        assertEquals(listOf("No. 101", "3\u00d73", "t101"),
            listOf(first.label4.text.toString(), first.label5.text.toString(), first.label6.text.toString()))
        assertEquals("4\u00d74", bindingOf<LottieSlideBinding>(list.getChildAt(1)).label5.text.toString())
        drawn { first.listPuzzleImage.drawable != null }

        list.getChildAt(1).performClick()
        assertEquals(listOf(102), clicked)
    }
}
