/*
 * Supplies ViewPager2 with one IconSetListFragment per entry in the tab list, keyed by that
 * entry's code, so the number of pages always equals the list size.
 */
package com.dalritro.pipi.wallpaper.iconset

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dalritro.pipi.wallpaper.iconset.page.IconSetListFragment
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

/**
 * 图标集合分类 ViewPager2 适配器
 */
class IconSetListAdapter(
    activity: AppCompatActivity,
    private val tabList: List<ThemeTabBean>,
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // A null code is passed as an empty string, so a page is still created for a tab that has
        // no code.
        return IconSetListFragment.newInstance(tabList[position].code ?: "")
    }

    override fun getItemCount(): Int = tabList.size
}
