/*
 * Hosts three history pages (video, picture and landing) in a ViewPager2 that is linked to a
 * TabLayout. initViews builds the fragment list and the pager adapter. initOnCreate reads the
 * lateinit pagerAdapter, so initViews must have run first or an
 * UninitializedPropertyAccessException is thrown. Each tab gets a custom view with a title and a
 * selection indicator. The selected-tab listener toggles that indicator and the text colour as the
 * user switches tabs.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.ColorParser
import unnamed.StringDecoder

class MakeHistoryListActivity : BaseActivity() {
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * These titles are indexed by page position, so there must be exactly one per fragment, in the
     * same order as the fragments list.
     */
    private val tabTitles: Array<String> =
        arrayOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list_mine

    override fun initViews() {
        super.initViews()
        // The order of these adds sets each page's index, and so which title its tab shows.
        fragments.add(MakeHistoryVideoFragment())
        fragments.add(MakeHistoryPictureFragment())
        fragments.add(MakeHistoryLandingFragment())
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<ViewPager2>(R.id.vpMine).adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page alive from any current page, e.g. page 0
        // keeps pages 1 and 2.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2
        // The mediator runs this lambda once per page position to build that page's tab.
        mediator = TabLayoutMediator(findViewById(R.id.tbMine), findViewById(R.id.vpMine)) { tab, position ->
            val view = LayoutInflater.from(this@MakeHistoryListActivity).inflate(R.layout.layout_mine_tab_item, null)
            view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
            view.tag = position
            // Only the first tab starts highlighted, matching the pager's starting page 0; the
            // other tabs keep the layout's default look until the listener changes them.
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(color)
            }
            //设置 TabItem的 View
            tab.customView = view
        }
        // TabLayoutMediator.attach throws IllegalStateException if the ViewPager2 has no adapter,
        // so the adapter has to be set first.
        mediator.attach()
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { finish() }
        // This listener keeps the indicator and text colour in step with the selected tab.
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            //选择 tab
            override fun onTabSelected(tab: TabLayout.Tab) {
                if ((tab.customView == null)) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.VISIBLE
                val color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
            }

            //未选择 tab
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if ((tab.customView == null)) {
                    return
                }
                // INVISIBLE keeps the indicator's space, so the tab's size does not change between
                // states.
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility = View.INVISIBLE
                val color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(color)
            }

            //重新选择 tab
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

}
