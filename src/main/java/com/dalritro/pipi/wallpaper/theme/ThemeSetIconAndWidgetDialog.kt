/*
 * Shows a bottom popup with two tabs that page between an icon fragment and a widget fragment,
 * both given the same ThemeBean. onCreate calls initData, then initViewPager, then initListeners.
 * initData fills the titles and fragments lists in matching order. initViewPager binds the
 * adapter, builds a custom view for each tab through TabLayoutMediator and opens on selPos. Tab
 * selection and teardown both send a tracking event through notifyTabSelected, keyed by tab
 * position.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.EventTracker
import unnamed.Executable
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * @desc： 主题设置内图标和小部件弹窗
 */
class ThemeSetIconAndWidgetDialog(
    context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    lateinit var mediator: TabLayoutMediator
    private var fragments: MutableList<Fragment> = mutableListOf()
    private var titles: MutableList<String> = mutableListOf()
    /**
     * Created on first use in initData, so it already holds both fragments when initViewPager
     * binds it to the pager.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(context) }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set_icon_widget
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initViewPager()
        initListeners()
        onDismiss()
    }

    /**
     * 数据
     */
    override fun initData() {
        // Each title is a count followed by a decoded suffix; when the apps list is null, a
        // decoded fallback replaces the count.
        titles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        titles.add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // The order of these adds fixes the positions: 0 is icons and 1 is widgets, which matches
        // titles and the action mapping in notifyTabSelected.
        fragments.add(ThemeSetIconItemFragment().apply {
            themeBean = this@ThemeSetIconAndWidgetDialog.themeBean
        })
        fragments.add(ThemeSetWidgetItemFragment().apply {
            theme = this@ThemeSetIconAndWidgetDialog.themeBean

        })
        adapter.setFragments(fragments)
    }

    /**
     * 初始化tab和viewpager事件
     */
    override fun initViewPager() {
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild either one.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).offscreenPageLimit = 2
        // The mediator calls this block for each position when it attaches; the check guards
        // against positions that have no title.
        mediator = TabLayoutMediator(
            findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab, position ->
            if (position < titles.size) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.tab_theme_download, null)
                view.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
                view.tag = position
                tab.customView = view
                // The initial tab must be highlighted here, because the selection listener is only
                // added later, in initListeners.
                if (position == selPos) {
                    view.findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    )
                    view.findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        // Attach only after the adapter is set; attaching is what creates the tabs and runs the
        // block above.
        mediator.attach()
        // Jumps without animation. No listener exists yet, so this jump sends no tracking event.
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }

    /**
     * 响应
     */
    override fun initListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(
            object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Every tab selection after setup reports its position, before the tab is
                    // restyled.
                    notifyTabSelected(tab.position)
                    tab.customView?.run {
                        findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                            ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                        )
                        findViewById<View?>(R.id.vLine)?.visibility = View.VISIBLE
                    }
                }

                // Reverses the selected style: the text colour is reset and the underline is
                // hidden with GONE.
                override fun onTabUnselected(tab: TabLayout.Tab) {
                    tab.customView?.run {
                        findViewById<TextView?>(R.id.tvTabItem)?.setTextColor(
                            ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                        )
                        findViewById<View?>(R.id.vLine)?.visibility = View.GONE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            }
        )
    }

    override fun onDismiss() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports selPos, the value passed in or set on the public property; tab selections in
        // this class do not change it.
        notifyTabSelected(selPos)
    }

    /**
     * 页签埋点上报
     * @param pos 当前页签位置
     */
    private fun notifyTabSelected(pos: Int) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                action = when (pos) {
                    // Position 0 (icons) and 1 (widgets) each map to their own action; any other
                    // position sends an empty action.
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                },
                trayId = themeBean.id.toString()
            )
        )
    }
}
