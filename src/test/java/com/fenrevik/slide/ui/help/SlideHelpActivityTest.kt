/*
 * Builds SlideHelpActivity under Robolectric and gives its window a fixed 480x1600 layout so the
 * tabbed pager attaches its pages. It then checks the tab titles, checks that each tab's page
 * lists the titles of its matching string array, and checks that clicking a question adds its
 * answer beneath it. Rows come from calling the page adapter's create and bind methods directly,
 * not from the list's laid-out children. Every item is therefore checked, however many would fit
 * on screen.
 */
package com.fenrevik.slide.ui.help

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SlideHelpActivityTest {
    /**
     * The first idle runs posted fragment work. The exact measure and layout give the views a
     * size, and the second idle runs work that layout posted.
     */
    private fun settle(root: View) {
        shadowOf(Looper.getMainLooper()).idle()
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 1600)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list of the pager's page, which FragmentStateAdapter tags "f" + position. */
    private fun page(activity: SlideHelpActivity, position: Int) =
        activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
            .findViewById<RecyclerView>(R.id.help_category_list)!!

    /** The rows' texts, each row made and bound by the page's adapter as the list would. */
    private fun rows(list: RecyclerView): List<View> {
        val adapter = list.adapter!!
        // These holders are detached from the list, but each is bound by the real adapter, so its
        // click listener acts on that adapter.
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(position))
            adapter.bindViewHolder(holder, position)
            holder.itemView
        }
    }

    /**
     * A row is either a question (label) or an answer (help_answer_text), and the !! fails the
     * test if it is neither.
     */
    private fun texts(list: RecyclerView) = rows(list).map { row ->
        (row.findViewById<TextView>(R.id.label) ?: row.findViewById(R.id.help_answer_text))!!.text.toString()
    }

    @Test
    fun eachTabListsItsQuestionsAndAQuestionOpensItsAnswer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        PhoneHost.bindSoundService(app)
        val activity = Robolectric.buildActivity(SlideHelpActivity::class.java).setup().get()
        val root = activity.window.decorView
        settle(root)
        val tabs = activity.findViewById<TabLayout>(R.id.help_tabs)!!
        val res = activity.resources
        // Tabs must appear in the order basic, sudoku, game.
        assertEquals(listOf(R.string.help_basic, R.string.help_sudoku, R.string.help_game).map { activity.getString(it) },
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val arrays = listOf(R.array.help_title_basic, R.array.help_title_sudoku, R.array.help_title_game)
        // The tab index doubles as the page position, which matches the "f" + position fragment
        // tag used by page().
        arrays.forEachIndexed { page, titles ->
            tabs.getTabAt(page)!!.select()
            settle(root)
            val list = page(activity, page)
            assertEquals(res.getStringArray(titles).toList(), texts(list))
        }

        tabs.getTabAt(0)!!.select()
        settle(root)
        val list = page(activity, 0)
        // The click goes to the second question. The expected list below shows the basic tab has
        // exactly three questions, with answer 1 inserted right after question 1.
        rows(list)[1].performClick()
        settle(root)
        val questions = res.getStringArray(R.array.help_title_basic)
        val answers = res.getStringArray(R.array.help_contents_basic)
        assertEquals(listOf(questions[0], questions[1], answers[1], questions[2]), texts(list))
    }
}
