/*
 * Hosts two child pages in a ViewPager2 under a TabLayout, and gives each tab a custom view styled
 * as selected or unselected. loadData builds the fragment list and pagerAdapter. initObservers
 * then binds that adapter and attaches the mediator, so loadData must run first or reading the
 * lateinit adapter throws. The mediator gives tab 0 the selected look when the tabs are created.
 * After that, the tab listener restyles tabs on each change and records the position in
 * selectedTab.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity

import kotlinx.android.synthetic.main.layout_fragment_effects.*

import unnamed.StringDecoder

/**
 * 特效页，内含两个子 Tab：[MagicFragment]、[LandingWallpaperFragment]。
 *
 * Tab 字号随选中状态变化（选中 24sp，未选中 18sp），
 * 通过 TabLayoutMediator 将 ViewPager2 与 Tab 联动。
 */
class EffectsFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * One title per page, indexed by tab position. A page past its size gets a tab with no custom
     * view, which the selection listener then ignores.
     */
    private var tabTitles =
        arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))

    /**
     * Filled in loadData, and the list index is the page and tab position.
     */
    private var fragments = mutableListOf<Fragment>()
    /**
     * Starts at 0 to match the tab the mediator styles as selected. It is updated only in
     * onTabSelected, and only for tabs that have a custom view.
     */
    var selectedTab: Int = 0
    lateinit var mediator: TabLayoutMediator

    override fun loadData() {
        super.loadData()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initObservers() {
        super.initObservers()
        vpHome.adapter = pagerAdapter
        // With only two pages, a limit of 2 keeps both pages created while either one is shown.
        vpHome.offscreenPageLimit = 2
        // 添加 ViewPager2 与 tabLayout 的联动
        mediator = TabLayoutMediator(
            tbHome,
            vpHome
        ) { tab, position ->
            if (position < tabTitles.size && context != null) {
                // Inflated without a parent and set as the tab's custom view, with the position
                // stored as its tag.
                val tabView =
                    LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                //选中第一个tab
                if (position == 0) {
                    // Only tab 0 gets the selected look at creation. Other tabs keep the item
                    // layout's default look until the listener first unselects or selects them.
                    tabView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    //大字体
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                    tabView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_color_sel_home_tab
                            )
                        )
                }
            }
        }
        // attach() builds the tabs from the adapter and links them, so vpHome.adapter must already
        // be set above.
        mediator.attach()
    }

    override fun initToolbar() {
        super.initToolbar()
        imgAdd.setOnClickListener {
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))
        }
        tbHome
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Skips tabs without a custom view, such as positions past tabTitles or tabs
                    // created while context was null, and leaves selectedTab unchanged for them.
                    if (tab.customView == null) return
                    tab.customView?.run {
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.text_color_sel_home_tab
                                )
                            )
                    }
                    selectedTab = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) return
                    tab.customView?.run {
                        // INVISIBLE rather than GONE keeps the indicator's space in the tab
                        // layout.
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                        findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(
                                ContextCompat.getColor(
                                    requireContext(),
                                    R.color.text_color_no_sel_home_tab
                                )
                            )
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }

            })

        // Tapping the no-network area calls initView again.
        clNoNetRoot.setOnClickListener {
            initView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
