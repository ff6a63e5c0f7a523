/*
 * Shows a screen with a title chosen from an intent extra and two tabs over a ViewPager2, each
 * page a WallpaperList4MineFragment given the same keyword but list type 0 or 1. initViews reads
 * the extra and builds the fragments and adapter. initOnCreate then sets the title, binds the
 * adapter and lets TabLayoutMediator create a custom tab view for each page. initBackListener
 * wires the back button and restyles tabs as the selection changes. initOnCreate reads the
 * lateinit adapter, so initViews must have run before it or the access throws.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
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

class WallPaperListActivity : BaseActivity() {

    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Holds the intent extra, or an empty string when the extra is absent; it serves both as the
     * fragments' keyword and as the key for mapTypeToTitle, which falls to its else branch for any
     * unmatched value.
     */
    var listType = ""

    private val fragments = arrayListOf<Fragment>()
    /**
     * Indexed by tab position, so its two entries must stay in the same order as the two fragments
     * added in initViews; adding a third fragment without a third title would throw
     * ArrayIndexOutOfBoundsException in the mediator callback.
     */
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // Picks the page title for the list type passed in the intent
    private fun mapTypeToTitle(type: String): String {
        // Branches are compared by string equality and the first match wins, so a duplicated key
        // would leave the later branch unreachable.
        return when (type) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    override fun initViews() {
        super.initViews()
        listType = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // Both pages share the keyword and differ only in the list type passed, so the order of
        // these adds fixes which tab shows which list.
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(listType)
                .withListType(0)
        )
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(listType)
                .withListType(1)
        )
        // The adapter must exist before initOnCreate assigns it to the pager.
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = mapTypeToTitle(listType)
        findViewById<ViewPager2>(R.id.vpMine).adapter = viewPagerAdapter
        // With only two pages, this keeps both fragments alive, so switching tabs does not rebuild
        // either list.
        findViewById<ViewPager2>(R.id.vpMine).offscreenPageLimit = 2
        // The callback runs once per page when attach is called, building a custom tab view whose
        // title comes from tabTitles at the same position.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tbMine),
            findViewById<ViewPager2>(R.id.vpMine)
        ) { tab, position ->
            val customView = LayoutInflater.from(this)
                .inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle: String = tabTitles[position]
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
            customView.tag = position
            // Page 0 is shown first, so its tab is given here the same styling that onTabSelected
            // applies (indicator visible, bold text). Other tabs get only a text colour, and their
            // indicator keeps whatever visibility the layout defines.
            when (position) {
                0 -> {
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    customView.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
                else -> {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
            tab.customView = customView
        }
        // Tabs tied to the pager are created only once attach runs.
        tabLayoutMediator.attach()
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            onBackPressed()
        }
        // Selection changes swap the styling first set in the mediator callback; reselecting a tab
        // changes nothing.
        findViewById<TabLayout>(R.id.tbMine).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.VISIBLE
                    val textColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(textColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val customView = tab.customView
                if (customView != null) {
                    // Using INVISIBLE rather than GONE keeps the indicator's space, so the tab's
                    // layout does not shift when it is deselected.
                    customView.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    val textColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(textColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }
}
