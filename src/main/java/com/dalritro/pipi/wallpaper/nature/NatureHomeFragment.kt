/*
 * Shows wallpaper categories as tabs over a ViewPager2, with one NatureHomeItemFragment page per
 * category. loadData builds the HomePresenter and the pager adapter. initObservers binds the
 * adapter to the pager and creates the TabLayoutMediator, and initView asks the presenter for the
 * categories of the current wallpaperType. When the presenter answers through showCategories, the
 * category and fragment lists are rebuilt, the mediator is detached and reattached so the tabs are
 * regenerated, and the pager jumps to the first category flagged defaultShow. The selection
 * listener added in initStatus marks the chosen tab by toggling a vSelected view inside each
 * custom tab layout.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.HomeView

class NatureHomeFragment : BaseFragment(), HomeView {

    lateinit var tabLayoutMediator: TabLayoutMediator

    lateinit var pagerAdapter: ViewPagerFragmentAdapter

    /**
     * The presenter and every page fragment receive this value; 1 picks the static title image and
     * any other value picks the dynamic one.
     */
    var wallpaperType = 0

    /**
     * Holds the position of the last selected tab that has a custom view; tabs without one leave
     * it unchanged.
     */
    var selectedTabPosition = 0

    /**
     * 当前是否是动态壁纸
     */
    private val isDynamicWallpaper: Boolean get() = wallpaperType == 0

    lateinit var presenter: HomePresenter

    /**
     * The mediator's tab callback reads tab names from this list by position, so it must hold the
     * same entries as the pages.
     */
    private val categories = ArrayList<CategoryBean>()

    private val fragments = mutableListOf<Fragment>()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun loadData() {
        super.loadData()
        presenter = HomePresenter(this)

        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }
    /**
     * Call this before the lifecycle methods run, because initView, initObservers and
     * showCategories all read wallpaperType.
     */
    fun withWallpaperType(wallpaperType: Int): NatureHomeFragment {
        this.wallpaperType = wallpaperType
        return this
    }

    override fun initView() {
        super.initView()
        presenter.loadCategories(wallpaperType)
    }

    override fun showCategories(categories: ArrayList<CategoryBean>) {
        // Holds the index of the first category with defaultShow and stays 0 when none is flagged
        // or the list is empty; for flags [false, true, true] it becomes 1.
        var defaultSelectPotion = 0
        for (i in 0 until categories.size) {
            if (categories[i].defaultShow) {
                defaultSelectPotion = i
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categories)
        fragments.clear()
        // initObservers must have created the mediator first, or this lateinit access throws.
        // Detaching before the adapter is notified and attaching afterwards makes the mediator
        // rebuild every tab from the new categories.
        tabLayoutMediator.detach()


        categories.forEachIndexed { index, category ->
            fragments.add(NatureHomeItemFragment()
                .withCategory(category)
                .withMakeType(wallpaperType)
            )
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // The jump is posted so it runs after the pager has taken in the new adapter data; false
        // skips the scroll animation.
        this@NatureHomeFragment.view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            this@NatureHomeFragment.view?.findViewById<ViewPager2>(R.id.vpHome)
                ?.setCurrentItem(defaultSelectPotion, false)
        }

    }

    override fun onLoadFailed(code: Int) {
    }

    override fun initObservers() {
        super.initObservers()
        view!!.findViewById<TextView>(R.id.tvTitle)
            .setBackgroundResource(if(wallpaperType == 1) R.mipmap.nature_title_static_wallpaper else R.mipmap.nature_title_dynamic_wallpaper)

        view!!.findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        view!!.findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // On attach, the callback runs once per page. Positions beyond the category list keep the
        // default tab with no custom view, which the selection listener ignores.
        tabLayoutMediator =
            TabLayoutMediator(view!!.findViewById<MinAbleTabLayout>(R.id.tbHome), view!!.findViewById<ViewPager2>(R.id.vpHome)) { tab, position ->
                context?.let { context ->

                    if (position < categories.size) {
                        val itemLayout =
                            LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
                        itemLayout.findViewById<TextView>(R.id.tvTab).text = categories[position].name
                        itemLayout.tag = position
                        tab.customView = itemLayout
                        // Only position 0 starts marked; when the pager later jumps to the default
                        // page, the selection listener moves the mark to that tab.
                        setTabSelected(tab, position == 0)
                    }
                }

            }

    }

    override fun initToolbar() {
        super.initToolbar()
    }

    override fun initStatus() {
        super.initStatus()
        view!!.findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelected(tab, true)
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setTabSelected(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    /**
     * Does nothing for tabs without a custom view.
     */
    private fun setTabSelected(tab: TabLayout.Tab, selected: Boolean) {
        tab.customView?.run {
            findViewById<View>(R.id.vSelected).isVisible = selected
        }
    }
}
