/*
 * Hosts the help screen, which has back and tips buttons, a tab row, a ViewPager2 of help
 * categories and a banner. onCreate inflates the layout through data binding, wires the buttons
 * and installs HelpPagerAdapter. It then attaches a TabLayoutMediator that names tabs through
 * setTabTitle and widens the tab spacing. show starts the screen through startActivitySafely.
 */
package com.fenrevik.slide.ui.help

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import sound.BackgroundMusic
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.safedk.android.utils.Logger
import com.fenrevik.base.BaseActivity
import com.fenrevik.slide.R
import com.fenrevik.slide.ui.tips.TipsToSolveActivity
import app.binding.ToolbarTabsBinding

class SlideHelpActivity : BaseActivity() {

    companion object {

        fun show(activity: Activity, bgmType: BackgroundMusic.BgmType2) {
            // Request code 3 and the given music type go unchanged to BaseActivity.startActivity.
            startActivitySafely(
                activity,
                Intent(activity, SlideHelpActivity::class.java),
                3,
                bgmType
            )
        }

        // Logs the call and skips it when the intent is null
        @JvmStatic
        fun startActivitySafely(
            activity: Activity,
            intent: Intent?,
            requestCode: Int,
            bgmType: BackgroundMusic.BgmType2
        ) {
            // The message is logged before the null check, so it appears even when nothing is
            // started.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;ILa8/f\$a;)V")
            if (intent == null) {
                return
            }
            BaseActivity.startActivity(activity, intent, requestCode, bgmType)
        }
    }

    private lateinit var binding: ToolbarTabsBinding

    // region binding

    private fun onBackClicked(view: View) {
        playTapSound()
        finish()
    }

    private fun onTipsClicked(view: View) {
        TipsToSolveActivity.launch(this, mBgmType)
    }

    // endregion

    // region help pager

    private fun setTabTitle(tab: TabLayout.Tab, i: Int) {

        // Indexes must follow the page order in HelpPagerAdapter so that each title matches its
        // page; other indexes throw.
        val title = when (i) {
            0 -> { getString(R.string.help_basic) }
            1 -> { getString(R.string.help_sudoku) }
            2 -> { getString(R.string.help_game) }
            else -> {
                throw IndexOutOfBoundsException()
            }
        }
        tab.text = title
    }

    // endregion

    // region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_slide_help)

        binding.menuButton.setOnClickListener { onTipsClicked(it) }
        binding.backButton.setOnClickListener { onBackClicked(it) }

        binding.pager.apply {
            adapter = HelpPagerAdapter(this@SlideHelpActivity)
            // With swiping off, pages change only through the tabs.
            isUserInputEnabled = false
        }

        // attach creates one tab per adapter page, so tabCount is filled only after this call, and
        // the margin loop below must follow it.
        TabLayoutMediator(binding.tabs, binding.pager) { tab, position ->
            setTabTitle(tab, position)
        }.attach()

        // Apply horizontal margins to each tab view
        (0 until binding.tabs.tabCount).forEach { i ->
            val tabView = binding.tabs.getChildAt(0) as ViewGroup
            // Child 0 of the TabLayout is used as the row holding the tab views, and its i-th
            // child is the view for tab i.
            val tab = tabView.getChildAt(i)
            val lp = tab.layoutParams as ViewGroup.MarginLayoutParams
            val padding = resources.getDimensionPixelSize(R.dimen.default_padding_16)
            // Left and right margins get the 16 dimension, and top and bottom are set to 0.
            lp.setMargins(padding, 0, padding, 0)
            tab.layoutParams = lp
            tab.requestLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // The banner follows the activity lifecycle: it resumes here and pauses in onPause.
        binding.banner.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.banner.pause()
    }

    // endregion
}
