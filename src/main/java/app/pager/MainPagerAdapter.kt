/*
 * Feeds ViewPager2 two pages hosted by the given fragment: position 0 is ConnectionFragment,
 * position 1 BrowserFragment, and any other position throws.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.browser.ui.BrowserFragment
import ui.connection.ConnectionFragment

class MainPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ConnectionFragment.newInstance()
        1 -> BrowserFragment.newInstance()
        else -> throw RuntimeException("Unknown page position: $position")
    }

    companion object
}
