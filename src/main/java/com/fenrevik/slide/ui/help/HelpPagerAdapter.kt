/*
 * Supplies the help screen's ViewPager2 with three fixed pages, each a HelpCategoryPageFragment
 * built from its own pair of title and content arrays.
 */
package com.fenrevik.slide.ui.help

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenrevik.slide.R

class HelpPagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return 3
    }

    override fun createFragment(position: Int): Fragment {
        return  when (position) {
            0 -> HelpCategoryPageFragment.newInstance(R.array.help_title_basic, R.array.help_contents_basic)
            1 -> HelpCategoryPageFragment.newInstance(R.array.help_title_sudoku, R.array.help_contents_sudoku)
            2 -> HelpCategoryPageFragment.newInstance(R.array.help_title_game, R.array.help_contents_game)
            else -> {
                // Positions above 2 throw, so getItemCount and this when must change together.
                throw IndexOutOfBoundsException()
            }
        }
    }
}
