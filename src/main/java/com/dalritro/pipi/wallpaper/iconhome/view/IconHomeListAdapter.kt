/*
 * Supplies ViewPager2 with one IconHomeListFragment per tab, built from that tab's bean and its
 * position. The page count equals the tab list size, which keeps tabList[position] in range.
 */
package com.dalritro.pipi.wallpaper.iconhome.view

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalritro.pipi.wallpaper.iconhome.page.IconHomeListFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

class IconHomeListAdapter(
    fragment: Fragment,
    private val tabList: List<ThemeTabBean>
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return IconHomeListFragment.createFragment(

            tabList[position],
            position
        )
    }

    override fun getItemCount(): Int = tabList.size

}
