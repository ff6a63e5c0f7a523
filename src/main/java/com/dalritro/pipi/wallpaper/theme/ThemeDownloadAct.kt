/*
 * Shows a theme's download screen as two pager pages, icons then widgets, under a tab strip with
 * custom tab views. initViews reads the theme from the launching intent and rebuilds the tab
 * titles from its app and widget counts. initOnCreate gives the pager its adapter and builds the
 * tab mediator. initData then makes both fragments with the theme and attaches that mediator, so
 * the theme, the titles and the mediator must all exist first. A tab listener restyles the text
 * and underline on selection, and findCachedViewById keeps looked-up views in viewCache until
 * clearViewCache runs.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.EventTracker
import unnamed.ColorParser
import unnamed.StringDecoder

class ThemeDownloadAct:BaseActivity() {

    /**
     * Filled only by findCachedViewById and emptied only by clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Stays null until initViews reads it; each fragment gets whatever value it holds when
     * initData runs.
     */
    private var themeBean: ThemeBean ?= null //from theme detail act

    override fun onStart() {
        super.onStart()
        // Sends a tracking event each time the screen becomes visible, so coming back to it logs
        // again.
        EventTracker.track( StringDecoder.decode(""), EventTracker.buildParams( StringDecoder.decode(""),  StringDecoder.decode(""), action = StringDecoder.decode("")))
    }

    private var fragments = mutableListOf<Fragment>()
    /**
     * Holds one title per page; initViews replaces both when the intent carries a usable theme.
     */
    private var tabTitles = mutableListOf<String>( StringDecoder.decode(""),  StringDecoder.decode(""))

    /**
     * Built on first access with this activity as the host of its fragments.
     */
    private val adapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Being lateinit, it throws UninitializedPropertyAccessException if initData reaches attach
     * before initOnCreate has assigned it.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun initData() {
        super.initData()
        // The order of the adds sets page order: index 0 is icons and index 1 is widgets, matching
        // the title order.
        fragments.add( ThemeDownloadIconItemFragment().apply {
            this.selectedTheme = this@ThemeDownloadAct.getThemeBean()
        })

        fragments.add( ThemeDownloadWidgetItemFragment().apply {
            setTheme(this@ThemeDownloadAct.getThemeBean())
        })


        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attaching makes one tab per adapter page and runs the mediator callback for each, so
        // tabTitles must already hold the final titles.
        tabLayoutMediator.attach()

    }

    override fun initViews() {
        super.initViews()
        try {
            // A missing extra throws into the empty catch, and a wrong type fails the cast the
            // same way; either leaves themeBean null and the default titles.
            val theme = intent.getSerializableExtra(ThemeDetailAct.getThemeExtraKey())
                ?: throw NullPointerException( StringDecoder.decode(""))
            themeBean = theme as ThemeBean

            tabTitles.clear()
            // The title is the app count, or a fallback when the theme or its apps is null, plus a
            // suffix; 12 apps gives "12" followed by the suffix.
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = themeBean?.themeTitle ?:  StringDecoder.decode("")

        findViewById<ViewPager2>(R.id.vpThemeSet).adapter = adapter
        findViewById<ViewPager2>(R.id.vpThemeSet).offscreenPageLimit = 3

        tabLayoutMediator = TabLayoutMediator(
            findViewById<TabLayout>(R.id.tbThemeSet), findViewById<ViewPager2>(
                R.id.vpThemeSet
            )
        ) { tab, i ->
            if (i >= tabTitles.size) return@TabLayoutMediator

            val customView = LayoutInflater.from(this@ThemeDownloadAct).inflate(R.layout.tab_theme_set,null)
            customView.findViewById<TextView>(R.id.tvTabItem)
                .text = tabTitles[i]
            customView.tag = i
            tab.customView = customView
            // Gives tab 0 the same look the listener applies to a selected tab.
            if (i == 0) {  // 默认选中
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

        // These selected and unselected styles must stay in step with the one given to tab 0 in
        // initOnCreate.
        findViewById<TabLayout>(R.id.tbThemeSet).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null ) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun shouldShowStatusBar(): Boolean {
        return false
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // looks a view up once and keeps it in viewCache
    fun findCachedViewById(id: Int): View? {
        // A miss looks the view up and stores only a non-null result, so an id that is not found
        // is searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun getThemeBean(): ThemeBean? = themeBean
    fun setThemeBean(value: ThemeBean?) {
        themeBean = value
    }
}
