/*
 * Hosts two NatureHomeFragment pages, built with wallpaper types 0 and 1, in a ViewPager2 whose
 * swiping is disabled, so pages change only through the linked TabLayout. initObservers gives the
 * pager its adapter and then attaches a TabLayoutMediator. The mediator calls configureTab for
 * each page, which inflates a custom tab view holding a label and an indicator image. initToolbar
 * registers a selection listener that toggles that indicator, so that the selected tab shows it.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class NatureWallpaperFragment : BaseFragment() {

    /**
     * viewpager适配器
     */
    private val adapterLazy = lazy {
        ViewPagerFragmentAdapter(this).apply {

            addFragment(
                NatureHomeFragment().withWallpaperType(0)
            )

            addFragment(
                NatureHomeFragment().withWallpaperType(1)
            )

        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wallpaper_nature

    private fun setTabIconVisible(tab: TabLayout.Tab, visible: Boolean) {
        // Tabs without a custom view are skipped. INVISIBLE, unlike GONE, keeps the indicator's
        // space, so the label does not shift when the selection changes.
        val customView = tab.customView ?: return
        customView.findViewById<ImageView>(R.id.vTabItem)
            .visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Position 0 takes the first label and every other position takes the second; with two
        // pages, each tab gets one label.
        val name = if (position == 0) StringDecoder.decode("") else StringDecoder.decode("")
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.layout_wallpaper_tab_item_nature, null)
        tabView.findViewById<TextView>(R.id.tvTabItem).text = name
        tabView.tag = position
        tab.customView = tabView

        // The first tab starts with its indicator shown, matching the pager's initial page 0; the
        // other tab stays hidden until the selection listener shows it.
        if (position == 0){
            setTabIconVisible(tab, true)
        }else {
            setTabIconVisible(tab, false)
        }
    }

    private fun getPagerAdapter(): ViewPagerFragmentAdapter = adapterLazy.value

    /**
     * 初始化ViewPager2
     */
    override fun initObservers() {
        super.initObservers()

        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            // The adapter must be set before the mediator below is attached, because
            // TabLayoutMediator.attach throws when the ViewPager2 has no adapter.
            adapter = getPagerAdapter()
            // 设置用户输入为禁用
            isUserInputEnabled = false
        }

        // The mediator creates one tab per adapter page and calls configureTab with each tab's
        // position, so both tabs get their custom views.
        TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, position -> configureTab(tab, position) }.attach()
    }

    override fun initToolbar() {
        super.initToolbar()

        requireView().findViewById<TabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // A null tab is ignored, since there is no custom view to update.
                    if (tab == null) return
                    setTabIconVisible(tab, true)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    if (tab == null) return
                    setTabIconVisible(tab, false)
                }

                // Reselecting does nothing, because the indicator is already visible on the
                // selected tab.
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
    }
}
