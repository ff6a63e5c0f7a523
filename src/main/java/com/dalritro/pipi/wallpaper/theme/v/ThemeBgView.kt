/*
 * Builds a two-page background picker for one theme. Two ThemeBgItemFragment pages of type 0 and 1
 * share the same ThemeBean, sit in a ViewPager2 and are linked to a TabLayout whose tabs use
 * custom views. A pick in either page first clears the other page's selection, then forwards the
 * ThemeWallpaperBean to callback. The overridden hooks are steps of BaseTabView, started by
 * execute() in the init block.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean

import unnamed.BaseTabView
import unnamed.ValueListener
import unnamed.ColorParser
import unnamed.StringDecoder

class ThemeBgView(
    var activity: AppCompatActivity, var rootView: View,
    var themeBean: ThemeBean, var callback: ValueListener<ThemeWallpaperBean>
) : BaseTabView() {
    /**
     * One title per page, read by index in configureTab; positions past the end of this list get
     * no custom tab view.
     */
    var tabTitles: MutableList<String> = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))

    override fun initTabListener() {
        // Only the tvTabItem text inside a tab's custom view is restyled; tabs without a custom
        // view are left alone.
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                tab?.customView ?: return

                // Gives the selected tab the same background and colour that configureTab applies
                // to tab 0 up front.
                tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab?.customView ?: return
                // Puts the unselected tab back on a transparent background with its unselected
                // text colour.
                tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_transparent)
                tab?.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }

        })
    }


    /**
     * Held as a field so the second page's listener can clear its selection.
     */
    var firstFragment: ThemeBgItemFragment? = null
    /**
     * Creates the page only once; later calls return the same instance.
     */
    private fun createFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment()

            firstFragment!!.setType(0)
            firstFragment!!.setThemeBean(themeBean)
            firstFragment!!.setOnSelectListener(object : ValueListener<ThemeWallpaperBean> {
                override fun call(data: ThemeWallpaperBean) {
                    // Safe-call, so a pick works even if the second page was never created.
                    secondFragment?.clearSelection()
                    callback.call(data)
                }
            })

        }
        return firstFragment!!
    }

    var secondFragment: ThemeBgItemFragment? = null
    /**
     * Mirror of createFirstFragment with type 1; each listener clears the other page.
     */
    private fun createSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment()
            secondFragment!!.setType(1)
            secondFragment!!.setThemeBean(themeBean)
            secondFragment!!.setOnSelectListener(object : ValueListener<ThemeWallpaperBean> {
                override fun call(data: ThemeWallpaperBean) {
                    firstFragment?.clearSelection()
                    callback.call(data)
                }
            })
        }
        return secondFragment!!
    }

    /**
     * The list is created on the first getFragmentList call.
     */
    private val fragmentList: Lazy<ArrayList<Fragment>> = lazy { ArrayList<Fragment>() }
    var pagerAdapter: ViewPagerFragmentAdapter = ViewPagerFragmentAdapter(activity)
    /**
     * Pages are added in tabTitles order, so index 0 is type 0, and both are added before the list
     * reaches the adapter.
     */
    override fun loadFragments() {
        getFragmentList().add(createFirstFragment())
        getFragmentList().add(createSecondFragment())
        pagerAdapter.setFragments(getFragmentList())
    }

    private fun getFragmentList(): ArrayList<Fragment> {
        return fragmentList.value
    }

    override fun initViewPager() {
        // Swiping is disabled, so pages change only through tab selection.
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        rootView.findViewById<ViewPager2>(R.id.viewPager)
            .isUserInputEnabled = false
        // attach() makes the mediator build one tab per page and call configureTab for each
        // position.
        TabLayoutMediator(
            rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout),
            rootView.findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position ->
            configureTab(this@ThemeBgView, tab, position)
        }.attach()
    }

    override fun releaseResources() {

    }

    private fun configureTab(
        view: ThemeBgView,
        tab: TabLayout.Tab,
        position: Int
    ) {
        if (position > view.tabTitles.size - 1) return
        val context = view.activity ?: return
        val tabView = LayoutInflater.from(context)
            .inflate(R.layout.tab_theme_bg, null)
        val tabTitle = view.tabTitles[position]
        tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
        // The tag records which page this tab view belongs to.
        tabView.tag = position
        // Tab 0 gets the selected style when its view is built, matching the style onTabSelected
        // applies.
        if (position == 0) {
            tabView.findViewById<TextView>(R.id.tvTabItem)
                ?.setBackgroundResource(R.drawable.bg_201d16_c12)
            tabView.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
        // The custom view is assigned only after its text and style are set.
        tab.customView = tabView
    }

    // Runs the base class setup once every property above is initialized
    init {
        execute()
    }

}
