// Temporary scaffold for ViewPagerFragmentAdapter (shell, A01).
package com.dalritro.pipi.wallpaper.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter : FragmentStateAdapter {
    constructor(fragment: Fragment) : super(fragment)
    constructor(activity: FragmentActivity) : super(activity)

    override fun createFragment(position: Int): Fragment = Fragment()
    override fun getItemCount(): Int = 0
    fun setFragments(data: List<Fragment>): ViewPagerFragmentAdapter = this
    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter = this
}
