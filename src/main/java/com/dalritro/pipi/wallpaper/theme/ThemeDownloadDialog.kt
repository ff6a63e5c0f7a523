/*
 * Bottom popup that shows a theme's downloadable content as two swipeable tabs, one per fragment.
 * onCreate runs initData, initView, initEvent and afterInit in that order. initData fills the
 * shared tabTitles and fragments lists, whose indexes line up with page positions. initView joins
 * the pager to the tab bar and gives each tab a custom view, highlighting the tab at selPos.
 * initEvent wires the close button and switches a tab's text color and underline as it is selected
 * or unselected.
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
import unnamed.InfoProvider
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * 主题下载文件图标列表弹框
 */
class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * Page order here must match tabTitles, because the tab callback uses the page position to
     * index both lists.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<String>()

    /**
     * Assigned only in initView, so reading it before onCreate has run throws.
     */
    lateinit var mediator: TabLayoutMediator

    /**
     * Built on first access, which is in initData, and hosted by the activity passed in.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(
            context
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

    /**
     * The order matters: the adapter and titles must be filled before initView attaches the
     * mediator, because the mediator callback reads tabTitles.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initEvent()
        afterInit()
    }

    /**
     * The theme id is sent as the event's object id, with history info taken from the activity.
     */
    override fun reportEvent() {
        super.reportEvent()
        // 上报统计事件
        EventTracker.converse(
            StringDecoder.decode(""),
            chatResponse = EventTracker.delegate(
                type = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                location = StringDecoder.decode(""),
                objectId = themeBean.id.toString(),
                monitorHistoryInfo = InfoProvider.of(context).info
            )
        )
    }

    override fun afterInit() {

    }

    override fun initData() {
        tabTitles.add("${(themeBean.apps?.size ?: StringDecoder.decode(""))}${StringDecoder.decode("")}")
        // A null list counts as zero, so 3 widgets and no wps list give a count prefix of 3.
        tabTitles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}${StringDecoder.decode("")}")

        // 图标
        val iconItemFragment1 = ThemeDownloadIconItemFragment()
        iconItemFragment1.selectedTheme = themeBean

        // 组件
        val iconItemFragment2 =
            ThemeDownloadWidgetItemFragment()
        iconItemFragment2.setTheme(themeBean)

        fragments.add(iconItemFragment1)
        fragments.add(iconItemFragment2)

        adapter.setFragments(fragments)
    }

    override fun initView() {
        val viewPager = findViewById<ViewPager2>(R.id.vpThemeDownloadDialog)
        viewPager.adapter = adapter
        // With only two pages, a limit of 3 keeps both fragments alive once they are created.
        viewPager.offscreenPageLimit = 3
        // 将 TabLayout 与 ViewPager2 关联，并设置提示文字
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeDownloadDialog), viewPager) { tab, position ->
            if (position<tabTitles.size) {
                //通过布局文件填充一个View
                val contentView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download,null)
                //获取title标签
                val title = contentView.findViewById<TextView>(R.id.tvTabItem)
                //设置标题文字
                title.text = tabTitles[position]

                contentView.tag=position
                //设置自定义view
                tab.customView=contentView
                // The selection listener is added later in initEvent, so the first selection does
                // not trigger it and the starting tab is highlighted here.
                if(position==selPos) {
                    contentView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    )
                    contentView.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
                }
            }
        }
        // Attaching builds one tab per adapter page and runs the callback above for each.
        mediator.attach()
        // Passing false jumps straight to the page without a scroll animation.
        viewPager.setCurrentItem(selPos, false)
    }

    override fun initEvent() {
        // Closing only dismisses the popup; no other state is reset.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()

        }
        findViewById<TabLayout>(R.id.tbThemeDownloadDialog).addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs whose position had no title never got a custom view, so there is nothing to
                // restyle.
                if (tab.customView==null){
                    return
                }

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.VISIBLE)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView==null){
                    return
                }
                // The unselected tab hides its underline with GONE, undoing what onTabSelected
                // showed.
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.setVisibility(View.GONE)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }
}
