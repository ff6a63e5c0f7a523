/*
 * A bottom popup that shows a theme's contents in a tabbed ViewPager2 with a close button.
 * onCreate fills parallel title and fragment lists, hands the fragments to a lazily built adapter,
 * binds the pager and TabLayout through a TabLayoutMediator, and only then registers the tab
 * listeners. Tab styling is split: the mediator highlights the initial tab, and the selection
 * listener restyles tabs afterwards. View lookups go through a per-id cache.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.Executable
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * selPos is the tab index that is opened and highlighted first; it defaults to 0.
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    themeBean: ThemeBean,
    selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * Assigned in setupViewPager, so reading it before onCreate throws.
     */
    lateinit var mediator: TabLayoutMediator

    var themeBean: ThemeBean = themeBean
    var selPos: Int = selPos

    /*==============**
       观察者模式
     **============*/

    override fun initListeners() {
        (findViewCached(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        val tlThemeSetIconAndWidgetDialog =
            findViewCached(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout
        // Selection changes only restyle a tab's custom view. The selected tab gets the highlight
        // colour and a visible vLine, and an unselected tab hides its vLine.
        tlThemeSetIconAndWidgetDialog.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.run {
                    if (customView == null)
                        return@run
                    customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    val vLine = customView?.findViewById<View>(R.id.vLine)
                    vLine?.visibility = View.GONE
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.run {
                    val position = tab.position
                    // This runs before the null check, so it fires even for a tab without a custom
                    // view.
                    this@AssortedThemeSetIconAndWidgetDialog.onPageSelected(position)
                    if (customView == null)
                        return@run

                    customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    val vLine = customView?.findViewById<View>(R.id.vLine)
                    vLine?.visibility = View.VISIBLE
                }

            }
        })
    }

    /**
     * populateFragments must run before setupViewPager so the titles and adapter are filled when
     * the mediator builds tabs. initListeners runs last, so the first selection does not reach the
     * listener.
     */
    override fun onCreate() {
        super.onCreate()
        populateFragments()
        setupViewPager()
        initListeners()
        onPostCreate()
    }

    override fun onPostCreate() {
    }

    override fun onDestroy() {
        super.onDestroy()
        onPageSelected(selPos)
    }

    /**
     * Parallel to tabTitles: the entry at index i labels page i.
     */
    private val fragments = mutableListOf<Fragment>()

    private val tabTitles = mutableListOf<String>()

    /**
     * The adapter is created on first access, which happens in populateFragments.
     */
    private val adapterLazy: Lazy<ViewPagerFragmentAdapter> =
        lazy { ViewPagerFragmentAdapter(context) }


    val adapter: ViewPagerFragmentAdapter
        get() = adapterLazy.value

    override fun populateFragments() {
        // For example, a theme with 12 apps gets "12" followed by a decoded suffix. A null app
        // list falls back to a decoded string.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // Only one page is added, so the pager shows a single tab, and its fragment receives the
        // same ThemeBean.
        fragments.add(AssortedThemeSetIconItemFragment().apply { theme = this@AssortedThemeSetIconAndWidgetDialog.themeBean })
        adapter.setFragments(fragments)
    }

    private fun onPageSelected(i: Int) {
    }

    override fun setupViewPager() {
        val viewPager2ThemeSetIconAndWidgetDialog =
            findViewCached(R.id.vpThemeSetIconAndWidgetDialog) as ViewPager2
        val tlThemeSetIconAndWidgetDialog =
            findViewCached(R.id.tbThemeSetIconAndWidgetDialog) as TabLayout
        viewPager2ThemeSetIconAndWidgetDialog.adapter = adapter
        viewPager2ThemeSetIconAndWidgetDialog.offscreenPageLimit =
            1
        mediator = TabLayoutMediator(
            tlThemeSetIconAndWidgetDialog,
            viewPager2ThemeSetIconAndWidgetDialog
        ) { tab: TabLayout.Tab, i: Int ->
            if (i < tabTitles.size) {
                // Each tab gets its own inflated view with no parent. TabLayout then owns it as
                // the tab's custom view.
                val inflate =
                    LayoutInflater.from(getContext()).inflate(R.layout.tab_theme_download, null)
                val text = tabTitles[i]
                inflate.findViewById<TextView>(R.id.tvTabItem).text = text
                inflate.tag = i
                tab.customView = inflate
                // The listener is not registered yet, so the starting tab is highlighted here
                // instead.
                if (i == selPos) {
                    val tvTabItem =
                        inflate.findViewById<TextView>(R.id.tvTabItem)
                    tvTabItem?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    val vLine = inflate.findViewById<View>(R.id.vLine)
                    vLine?.visibility = View.VISIBLE
                }
            }
        }
        mediator.attach()
        // The pager jumps to selPos without a scroll animation.
        viewPager2ThemeSetIconAndWidgetDialog.setCurrentItem(selPos, false)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }


    val viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * computeIfAbsent records no mapping when findViewById returns null, so a missing id is looked
     * up again on each call.
     */
    override fun findViewCached(id: Int): View? =
        viewCache.computeIfAbsent(id) { findViewById<View>(id) }

    /**
     * After clearing, each next lookup queries the view hierarchy again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }
}
