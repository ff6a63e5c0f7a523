/*
 * Shows icon set categories as tabs above a swipeable pager. initData asks the view model to fetch
 * the tab list, and initView observes that list. Each list it receives goes to bindTabs, which
 * builds the adapter, attaches a selection listener and links the tabs to the pages. Each tab is a
 * custom BLTextView. Its text colour, style and rounded background are rebuilt whenever its
 * selection state changes.
 */
package com.dalritro.pipi.wallpaper.iconset.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityIconSetBinding
import com.dalritro.pipi.wallpaper.iconset.IconSetListAdapter
import com.dalritro.pipi.wallpaper.iconset.vm.IconSetVM
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import unnamed.ColorParser
import unnamed.CourseVideoLauncher
import unnamed.StringDecoder
import unnamed.ViewClickUtil
import unnamed.ViewStyleUtil
import unnamed.intDpToPxFloat
import unnamed.intDpToPx

/**
 * 图标集合主页面
 */
class IconSetActivity : BaseVBActivity<ActivityIconSetBinding, IconSetVM>() {

    /**
     * Holds the adapter built from the latest tab list. Each call to bindTabs replaces it.
     */
    private var adapter: IconSetListAdapter? = null

    companion object Launcher {
        fun launch(context: Context) {
            context.startActivity(Intent(context, IconSetActivity::class.java))
        }
    }

    override fun initData() {
        // Only starts the fetch. The result comes back through getTabList, which initView
        // observes.
        viewModel.fetchTabList()
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener { onBackPressed() }
        ViewClickUtil.setClickListener(binding.tutorialButton) {
            CourseVideoLauncher.showTheme(this, true)
        }
        // The observer is bound to this activity's lifecycle, and every list it receives rebuilds
        // the pager and tabs through bindTabs.
        viewModel.getTabList().observe(this) { tabs ->
            bindTabs(tabs)
        }
    }

    private fun bindTabs(tabs: List<ThemeTabBean>) {
        adapter = IconSetListAdapter(this, tabs)
        binding.pager.adapter = adapter
        // The listener only restyles tabs whose custom view is a BLTextView, which is what
        // createTabView produces. It passes no text, so the labels stay unchanged.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?.customView ?.let { if (it is BLTextView) styleTab(it, selected = true) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?.customView ?.let { if (it is BLTextView) styleTab(it, selected = false) }
            }
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        })
        // The mediator creates one tab per page. Position 0 starts selected because the pager
        // opens on the first page. A null name becomes empty, so styleTab sets no label for that
        // tab.
        TabLayoutMediator(binding.tabLayout, binding.pager) { tab, position ->
            val isSelected = position == 0
            val tabView = createTabView(isSelected)
            styleTab(tabView, tabs[position].name ?: "", isSelected)
            tab.customView = tabView
        }.attach()
    }

    /** 构建 Tab View */
    private fun createTabView(isSelected: Boolean): BLTextView = BLTextView(this).apply {
        // The height is fixed at 26 dp and the width wraps the label. With 12 dp of padding on
        // each side, the shortest label still gets a rounded margin.
        layoutParams = android.view.ViewGroup.LayoutParams(
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            intDpToPx(26),
        )
        setPadding(intDpToPx(12), 0, intDpToPx(12), 0)
        gravity = Gravity.CENTER
        background = createTabBackground(isSelected)
    }

    /**
     * The text is set only when it is non-empty. Selection callbacks use the default empty text,
     * so each tab keeps the label set at creation. Colour, style, size and background are applied
     * again on every call.
     */
    private fun styleTab(tabView: BLTextView, text: String = "", selected: Boolean) {
        if (text.isNotEmpty()) tabView.text = text
        tabView.setTextColor(tabTextColor(selected))
        ViewStyleUtil.applySelectedStyle(tabView, selected)
        tabView.textSize = 14f
        tabView.background = createTabBackground(selected)
    }

    private fun tabTextColor(selected: Boolean): Int = if (selected) {
        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    } else {
        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    }

    /**
     * The 100 dp corner radius is larger than the 26 dp tab height, so both ends are fully
     * rounded. A selected tab gets a two-colour gradient at 45 degrees, and an unselected tab gets
     * a solid fill.
     */
    private fun createTabBackground(selected: Boolean): android.graphics.drawable.Drawable {
        return DrawableCreator.Builder()
            .setCornersRadius(intDpToPxFloat(100))

            .apply {
                if (selected) {
                    setGradientColor(
                        ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                        ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                    )
                    setGradientAngle(45)
                } else {
                    setSolidColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                }
            }
            .build()
    }
}
