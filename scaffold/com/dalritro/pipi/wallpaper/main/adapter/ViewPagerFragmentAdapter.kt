package com.dalritro.pipi.wallpaper.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun createFragment(position: Int): Fragment = TODO()
    override fun getItemCount(): Int = 0
    fun setFragments(data: List<Fragment>): ViewPagerFragmentAdapter = this
}
