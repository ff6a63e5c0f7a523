/*
 * Shows wallpapers grouped by category as ViewPager2 pages with a tab strip. initData asks
 * HomePresenter for categories, and showCategories stores them, builds one
 * WallpaperList4CpFragment per category, refreshes the adapter and re-attaches the
 * TabLayoutMediator, which builds each tab from the stored categories. The tab listener recolors
 * the custom tab views and records currentTabIndex. All view lookups go through an id-keyed cache.
 */
package com.dalritro.pipi.wallpaper.cp

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategoryListView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 按分类展示壁纸列表的页面
 */
class CpWallpaperActivity : BaseActivity(), CategoryListView {

    //Fragments
    private val fragments = mutableListOf<Fragment>()

    //当前被选择的分类index
    var currentTabIndex = 0

    // 分类列表
    private val categories = ArrayList<CategoryBean>()

    //适配器
    val adapter by lazy {
        // Built on first access around the same fragments list that showCategories later refills.
        ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    companion object {
        /**
         * Retrying from the no-network layer reruns initData, so categories are requested again.
         */
        private fun onNoNetClick(activity: CpWallpaperActivity, v: View) {
            activity.initData()
        }

        /**
         * Jumps without animation, and does nothing if the pager is not found.
         */
        private fun restoreTabPosition(activity: CpWallpaperActivity, defaultIndex: Int) {
            (activity.findViewCached(R.id.vpHome) as ViewPager2?)?.setCurrentItem(defaultIndex, false)
        }
    }

    /**
     * Binds this activity as the category listener; its CategoryListView callback is
     * showCategories.
     */
    val homePresenter by lazy {
        HomePresenter().bindCategoryListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Sent from onStart, so it fires again each time the page becomes visible, not only on
        // first creation.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
        homePresenter.loadCategories(0)
    }

    override fun initViews() {
        super.initViews()

    }

    /**
     * The adapter must be on the pager before the mediator attaches; offscreenPageLimit 2 keeps
     * two pages on each side of the current one alive.
     */
    override fun initOnCreate() {
        super.initOnCreate()
        (findViewCached(R.id.vpHome) as ViewPager2).adapter = adapter
        (findViewCached(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        (findViewCached(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.GONE
        //默认显示的Index
        var defaultIndex = 0
        // Picks the first category with defaultShow set, or 0 if none is. For flags [false, true,
        // true] the result is 1.
        for (index in list.indices) {
            if (!list[index].defaultShow) continue
            defaultIndex = index
            break
        }
        categories.clear()
        categories.addAll(list)
        fragments.clear()
        // The mediator is detached while the fragments change and attached again after
        // notifyDataSetChanged. Attaching builds the tabs from the new categories, so categories
        // must be replaced first.
        mediator.detach()
        for (index in list.indices) {
            fragments.add(
                WallpaperList4CpFragment().withCategory(list[index])
            )
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        (findViewCached(R.id.vpHome) as ViewPager2?)?.post {
            restoreTabPosition(this, defaultIndex)
        }
    }

    /**
     * Besides the tab listener, this also wires the no-network retry click.
     */
    override fun initBackListener() {
        (findViewCached(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs get a custom view only when their position is within categories. Tabs
                // without one are ignored, and currentTabIndex is not updated for them.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@CpWallpaperActivity,
                            R.color.text_color_sel_home_tab
                        )
                    )
                }
                currentTabIndex = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            this@CpWallpaperActivity,
                            R.color.text_color_no_sel_home_tab
                        )
                    )
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener {
            onNoNetClick(this, it)
        }
    }

    override fun onStatusChanged(status: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_wallpaper
    }

    /**
     * Created lazily on first use in showCategories. The callback runs for each position on attach
     * and reads categories at that moment.
     */
    val mediator: TabLayoutMediator by lazy {
        TabLayoutMediator(
            findViewCached(R.id.tbHome) as MinAbleTabLayout,
            findViewCached(R.id.vpHome) as ViewPager2
        ) { tab, position ->
            if (position < categories.size) {
                // Each tab gets its own inflated view, showing the category name and tagged with
                // its position.
                val tabView: View = LayoutInflater
                    .from(this)
                    .inflate(R.layout.layout_home_tab_item, null)
                val categoryName = categories[position].name
                tabView.findViewById<TextView>(R.id.tvTabItem).setText(
                    categoryName
                )
                tabView.tag = position
                tab.customView = tabView
            }
        }
    }

    /**
     * Holds only views that were found, so a missing id is looked up again on every call.
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The first call for an id uses findViewById and stores the result, and later calls return the
     * stored view until clearViewCache empties the map.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        return view
    }

}
