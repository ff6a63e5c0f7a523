/*
 * Shows the user's wallpaper-setting history as two swipeable pages, each a
 * HasSetWallpaperFragment built with view type 0 or 1, joined to a tab strip by TabLayoutMediator.
 * initViews reads the starting tab from the intent into selectedTab, and initOnCreate builds the
 * pages, the adapter and the custom tab views. initOnCreate then posts a page switch to that tab.
 * The listener added in initBackListener restyles each tab's text color and underline view as
 * selection moves, so tab looks follow the pager.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * 已设置壁纸
 */
class HasSetHistoryActivity : BaseActivity() {

    /**
     * Page to open on; stays 0 when the intent carries no such extra.
     */
    var selectedTab = 0
    var pagerAdapter: ViewPagerFragmentAdapter?= null
    /**
     * Titles by tab position; the mediator only builds a custom view for positions below this
     * list's size.
     */
    var tabTitles = listOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Pages in tab order: index 0 holds view type 0 and index 1 holds view type 1.
     */
    private val fragments= ArrayList<Fragment>()

    override fun initData() {
        super.initData()
    }

    override fun initViews() {
        super.initViews()
        selectedTab = intent.getIntExtra(StringDecoder.decode(""), 0)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        fragments.add(HasSetWallpaperFragment().withViewType(0))
        fragments.add(HasSetWallpaperFragment().withViewType(1))
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        findViewById<ViewPager2>(R.id.vpHasSet).adapter = pagerAdapter
        // A limit of 3 is more than the two pages, so both fragments stay built when the user
        // swipes between them.
        findViewById<ViewPager2>(R.id.vpHasSet).offscreenPageLimit = 3

        TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.tbHasSet), findViewById<ViewPager2>(R.id.vpHasSet)) { tab, position ->
            if(position < tabTitles.size) {
                val tabView = LayoutInflater.from(this@HasSetHistoryActivity).inflate(R.layout.tab_has_set, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                tabView.tag = position

                // Only tab 0 starts styled as selected because the pager opens on page 0; if
                // selectedTab differs, the later setCurrentItem fires the listener, which restyles
                // both tabs.
                if (position == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    tabView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                tab.customView = tabView
            }
        }.attach()


        //恢复tab
        findViewById<ViewPager2>(R.id.vpHasSet).post {
            // Posted so the switch runs after the adapter and mediator above are attached; false
            // jumps without a scroll animation.
            findViewById<ViewPager2>(R.id.vpHasSet).setCurrentItem(selectedTab, false)
        }
    }

    override fun initBackListener() {
        super.initBackListener()

        findViewById<MinAbleTabLayout>(R.id.tbHasSet).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have nothing to restyle, so they are skipped.
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                // GONE hides the underline of the tab losing selection, leaving only the selected
                // tab's line visible.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_has_set_history
    }
}
