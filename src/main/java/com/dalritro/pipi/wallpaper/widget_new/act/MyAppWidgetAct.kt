/*
 * Hosts a five-tab widget screen: a TabLayout bound to a ViewPager2 through a TabLayoutMediator.
 * Each tab uses a custom view whose text colour and indicator are switched by the tab-selection
 * listener. initViews creates the adapter and mediator that initData and initOnCreate later use,
 * so it has to run before both. initData fills the shared fragment list (four MyWidgetFragment
 * pages, then one WidgetCategoryFragment), re-attaches the mediator and returns the pager to page
 * 0. Tab selection, close and tutorial clicks each send a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import unnamed.ColorParser
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import unnamed.HostAppConfig
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder

/**
 * 我的组件页
 *
 * 【页面结构】
 * - 顶部按钮：关闭(close)、教程(iv_btn_tutorial)
 * - Tab栏：5个Tab
 * - 内容区：MyWidgetFragment（前4个Tab）+ WidgetCategoryFragment（最后一个Tab）
 */
class MyAppWidgetAct : BaseActivity() {

    /**
     * Set to the selected tab's position on every selection.
     */
    private var currentPage = 0
    /**
     * lateinit: created in initViews; initData reads it at once, so calling initData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tabLayoutMediator: TabLayoutMediator
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter

    // Tab标题配置，与fragments一一对应
    private val tabTitles = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    // 在initData中填充：4个MyWidgetFragment + 1个WidgetCategoryFragment
    private val fragments = mutableListOf<Fragment>()

    override fun getLayoutId() = R.layout.activity_my_app_widget_new

    /**
     * The mediator is detached before the list is filled and attached again afterwards, so the
     * tabs are rebuilt to match the new page count.
     */
    override fun initData() {
        tabLayoutMediator.detach()
        // Each MyWidgetFragment gets its own categoryKey before it is added.
        fragments.add(MyWidgetFragment().apply { categoryKey = StringDecoder.decode("") })
        fragments.add(MyWidgetFragment().apply { categoryKey = StringDecoder.decode("") })
        fragments.add(MyWidgetFragment().apply { categoryKey = StringDecoder.decode("") })
        fragments.add(MyWidgetFragment().apply { categoryKey = StringDecoder.decode("") })
        // The category page is always the fifth and last item, matching the last entry of
        // tabTitles.
        fragments.add(WidgetCategoryFragment().apply {
            setCategoryCode(StringDecoder.decode(""))
            dedicatedWidgetFlag = true
        })
        // setFragments returns the adapter, which lets the range-change notification cover every
        // page just added.
        pagerAdapter.setFragments(fragments).notifyItemRangeChanged(0, fragments.size)
        tabLayoutMediator.attach()
        // 数据加载后切回第一页
        findViewById<ViewPager2>(R.id.myWidgetPager)?.post {
            // Posted to the pager's message queue so page 0 is set after the attach and the
            // pending layout have run.
            resetPagerPosition()
        }
    }

    override fun initViews() {
        // The adapter is given the same list object that initData fills later; at this point the
        // list is empty.
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        tabLayoutMediator = TabLayoutMediator(findViewById<MinAbleTabLayout>(R.id.myWidgetTab), findViewById<ViewPager2>(R.id.myWidgetPager), object : TabLayoutMediator.TabConfigurationStrategy {
            override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {

                // Positions beyond tabTitles get no custom view, which prevents an index overflow.
                if (position < tabTitles.size) {
                    // Inflated with a null parent because the tab takes ownership of the view.
                    val customTabView = LayoutInflater.from(this@MyAppWidgetAct).inflate(R.layout.tab_item_common, null)?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.text = tabTitles[position]
                        tag = position
                        // Tab 0 starts with the selected styling (black text, visible indicator)
                        // that onTabSelected applies later.
                        if (position == 0) {
                            findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                            findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                        }
                    }
                    tab.customView = customTabView
                }
            }
        })
    }

    override fun initOnCreate() {
        // The tutorial button is hidden only when the channel equals the decoded value and a user
        // is logged in.
        if (StringDecoder.decode("") == HostAppConfig.getChannel() && SessionManager.isLoggedIn()) {
            val ivBtnTutorial = findViewById<ImageView>(R.id.iv_btn_tutorial)
            ivBtnTutorial.visibility = View.GONE
        }
        findViewById<ViewPager2>(R.id.myWidgetPager).also {
            it.adapter = pagerAdapter
            // A limit of 5 equals the page count, so every page stays created while the user
            // swipes.
            it.offscreenPageLimit = 5
        }
    }

    override fun initBackListener() {
        findViewById<ImageView>(R.id.close)?.setOnClickListener { onCloseClick(it) }
        findViewById<ImageView>(R.id.iv_btn_tutorial).setOnClickListener { onTutorialClick(it) }

        findViewById<MinAbleTabLayout>(R.id.myWidgetTab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // tab.position also indexes tabTitles in the event below, so tabs and titles must
                // stay the same length.
                currentPage = tab.position
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(
                            ""
                        ), value6 = tabTitles[tab.position]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Tabs without a custom view are skipped.
                tab.customView ?: return
                tab.customView?.apply {
                    // The unselected text colour comes from a decoded string, with ColorParser
                    // supplying a fallback.
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(
                    ""
                )
            )
        )
        // The event is tracked before finish().
        finish()
    }

    private fun onTutorialClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(
                    ""
                )
            )
        )
        // Opens the tutorial video for the new-widget feature.
        CourseVideoLauncher.showNewWidget(this)
    }

    /**
     * 将ViewPager2切回第一页（无动画）
     */
    private fun resetPagerPosition() {
        // Returns quietly if the pager view cannot be found.
        val viewPager = findViewById<ViewPager2>(R.id.myWidgetPager) ?: return

        viewPager.setCurrentItem(0, false)
    }

    companion object Launcher {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) = context.startActivity(Intent(context, MyAppWidgetAct::class.java))
    }
}
