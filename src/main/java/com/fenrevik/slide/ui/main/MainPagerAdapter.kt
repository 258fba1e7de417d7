/*
 * Supplies three pages to a ViewPager2 hosted by the given fragment, each page a
 * PuzzleListFragment built for one list type.
 */
package com.fenrevik.slide.ui.main

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * [FragmentStateAdapter] for [PuzzleListFragment].
 *
 * @param fragment [MainFragment].
 */
class MainPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
  /**
   * Must match the positions handled in createFragment, since any larger count reaches the
   * throwing else branch.
   */
  override fun getItemCount(): Int = 3

  /**
   * Position fixes page order: 0 shows ALL, 1 LATEST and 2 RECENT.
   */
  override fun createFragment(position: Int): Fragment =
    when (position) {
      0 -> PuzzleListFragment.newInstance(PuzzleListFragment.ListType.ALL)
      1 -> PuzzleListFragment.newInstance(PuzzleListFragment.ListType.LATEST)
      2 -> PuzzleListFragment.newInstance(PuzzleListFragment.ListType.RECENT)
      else -> throw IndexOutOfBoundsException()
    }
}
