/*
 * Shows a theme's wallpapers, icons and widgets on three swipeable tabs. initViews reads the
 * ThemeBean extra and rebuilds the tab titles from the sizes of its wps, apps and widgets lists.
 * initOnCreate connects the ViewPager2 to the adapter and creates the TabLayoutMediator. initData
 * then gives the theme to the three fragments and attaches the mediator, so initOnCreate must run
 * first, or reading the lateinit mediator throws. A selection listener highlights the active tab
 * by recoloring its text and showing its underline view.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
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
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.PageSwitchEvent
import unnamed.ColorParser
import unnamed.StringDecoder

class ThemeSetAct : BaseActivity() {

    var themeBean: ThemeBean? = null

    /**
     * These fallback titles stay when the theme extra cannot be read. Otherwise initViews replaces
     * all three.
     */
    private val tabTitles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private val fragments = mutableListOf<Fragment>()

    val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    lateinit var tabLayoutMediator: TabLayoutMediator

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked, so the event is posted whatever the result code or
        // returned data.
        if (requestCode == 100) {
            EventBus.getDefault().post(PageSwitchEvent())
        }
    }


    override fun onStart() {
        super.onStart()
        // Sends a tracking event on every start, so coming back from another screen logs it again.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                actionId = StringDecoder.decode(""),
                pageId = StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
    }

    override fun initData() {
        super.initData()
        // The order of the adds sets the page order, and it must match the order of tabTitles:
        // wallpapers, icons, then widgets. Every fragment receives the same ThemeBean reference,
        // which is null if the extra was missing.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply {
            theme = this@ThemeSetAct.themeBean
        })
        fragments.add(ThemeSetIconItemFragment().apply {
            themeBean = this@ThemeSetAct.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = this@ThemeSetAct.themeBean
        })
        adapter.setFragments(fragments)

        adapter.notifyDataSetChanged()
        // Attaching builds one tab per adapter page, so it must come after the fragments are set.
        // It also needs tabLayoutMediator, which is assigned only in initOnCreate.
        tabLayoutMediator.attach()
    }

    override fun shouldShowStatusBar(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        try {
            val serializable = intent.getSerializableExtra(ThemeDetailAct.themeIdExtraKey)
            themeBean = serializable as ThemeBean
            tabTitles.clear()
            // Each title is the list size followed by a fixed suffix, or a fallback text when the
            // list is null. For example, a theme with 5 wallpapers gets "5" plus the suffix.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
            // Missing or invalid extra: the default tab titles stay
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?: StringDecoder.decode("")
        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        // With only three pages, a limit of 3 keeps every page built on either side of the current
        // one.
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSet),
            findViewById<ViewPager2>(R.id.vpThemeSet)
        ) { tab, i ->
            if (i < tabTitles.size) {
                val customView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_theme_set, null)
                customView.findViewById<TextView>(R.id.tvTabItem)
                    .text = tabTitles[i]
                customView.tag = i
                tab.customView = customView
                // The first tab starts highlighted because the pager opens on page 0. The other
                // tabs keep the layout's unselected look until the listener restyles them.
                if (i == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                    customView.findViewById<View>(R.id.vLine)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<TabLayout>(R.id.tbThemeSet)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                    tab.customView?.findViewById<View>(R.id.vLine)?.apply {
                        visibility = View.VISIBLE
                    }
                }

                // Undoes the styling from onTabSelected, using a different text color and hiding
                // the underline, so only the current tab looks active.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView ?: return
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    }
                    tab.customView?.findViewById<View>(R.id.vLine)?.apply {
                        visibility = View.GONE
                    }

                }

                // Reselecting the current tab needs no restyling, so nothing happens.
                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }
}
