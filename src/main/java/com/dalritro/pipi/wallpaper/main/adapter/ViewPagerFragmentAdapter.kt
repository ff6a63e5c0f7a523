/*
 * Feeds ViewPager2 from a list of Fragment instances that are built beforehand and held here:
 * createFragment returns the entry at the given position, and getItemCount returns the list size.
 * The secondary constructors take the manager and lifecycle either from a parent fragment's child
 * manager or from an activity.
 */
package com.dalritro.pipi.wallpaper.main.adapter

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerFragmentAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    private val fragments = ArrayList<Fragment>()

    constructor(fragment: Fragment) : this(fragment.childFragmentManager, fragment.lifecycle)
    constructor(activity: FragmentActivity) : this(activity.supportFragmentManager, activity.lifecycle)

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Replaces the whole list and returns the adapter for chaining; neither this nor addFragment
     * calls any notify method.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setFragments(data: List<Fragment>): ViewPagerFragmentAdapter {
        fragments.clear()
        fragments.addAll(data)
        return this
    }

    fun addFragment(fragment: Fragment): ViewPagerFragmentAdapter {
        fragments.add(fragment)
        return this
    }
}
