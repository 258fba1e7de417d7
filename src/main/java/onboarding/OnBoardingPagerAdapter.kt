/*
 * Supplies the three onboarding pages in fixed order as children of the given fragment. The item
 * count is 3, so positions other than 0, 1 and 2 throw.
 */
package onboarding

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class OnBoardingPagerAdapter(fragment: Fragment)
    : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when(position) {
        0 -> FirstPageFragment()
        1 -> SecondPageFragment()
        2 -> ThirdPageFragment()
        else -> throw IllegalArgumentException()
    }
}
