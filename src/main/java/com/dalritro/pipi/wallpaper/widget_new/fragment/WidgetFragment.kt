/*
 * Shows widget categories as tabs over a ViewPager2 of WidgetCategoryFragment pages. initView asks
 * the WidgetController presenter to load data, and the presenter calls back onWidgetListLoaded,
 * which builds one page per category that has matching widget info, attaches a TabLayoutMediator
 * with custom tab views, and jumps to the first category whose checkStatus is 1. The tab listener
 * restyles those custom views, while the page-change callback and onHiddenChanged ask the current
 * category page to refresh. An EventBus subscription, registered in loadData and removed in
 * onDestroy, turns posted GuideData into a tracked event and a guide dialog.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import unnamed.ColorParser
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import kotlinx.android.synthetic.main.fragment_widget_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.parseColorOrDefault
import unnamed.CourseVideoLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GuideData
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetListView

class WidgetFragment : BaseFragment(), WidgetListView {
    /**
     * Set only in onHiddenChanged, so it stays false until the fragment has been hidden and shown
     * once; the page callback refreshes a category only while it is true.
     */
    private var isFragmentVisible = false
    // 跟踪当前显示的Fragment位置
    private var currentPosition = -1
    /**
     * Created on first use in initView; dtoCallback points back to this fragment so the controller
     * can deliver onWidgetListLoaded.
     */
    private val presenter: WidgetController by lazy {
        WidgetController().apply {
            dtoCallback = this@WidgetFragment
        }
    }
    /**
     * Starts empty; its pages are replaced through setFragments when the list arrives.
     */
    private val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    override fun initView() {
        super.initView()
        presenter.loadWidgetDetailsFromServer()
    }

    override fun initToolbar() {
        super.initToolbar()
        vpCategory.adapter = adapter
        vpCategory.offscreenPageLimit = 2
        iv_btn_my_widget.setOnClickListener {
            onMyWidgetClick(this, it)
        }
        iv_btn_tutorial.setOnClickListener {
            onTutorialClick(this, it)
        }
        // Selected tabs get bold black 18sp text with the indicator view shown; unselected tabs
        // return to normal 14sp text in the decoded color with the indicator hidden. Tabs without
        // a custom view are left untouched.
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                val view = tab.customView ?: return
                view.findViewById<TextView>(R.id.tvTabItem).apply {
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    setTextColor(Color.BLACK)
                    textSize = 18f
                }
                view.findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null || tab.customView == null) return
                val view = tab.customView
                if (view != null) {
                    view.findViewById<TextView>(R.id.tvTabItem).apply {
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                        setTextColor(StringDecoder.decode("").parseColorOrDefault())
                        textSize = 14f
                    }
                    view.findViewById<BLView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Acts only when scrolling settles to SCROLL_STATE_IDLE, and currentPosition filters idle
        // events that end on the same page. For example, moving from page 1 to page 2 refreshes
        // page 2 and stores 2, while a swipe that snaps back to page 1 does nothing.
        vpCategory.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    val newPosition = vpCategory.currentItem
                    if (newPosition != currentPosition) {
                        // currentPosition is still updated while hidden, so this callback will not
                        // refresh that page later.
                        if (isFragmentVisible) {
                            refreshCurrentCategory()
                        }
                        // 切换成功
                        currentPosition = vpCategory.currentItem
                    }
                }
            }
        })
    }

    /**
     * Once the dialog reports its guide as shown, nothing is tracked or displayed. Otherwise it
     * logs an event carrying the guide's mediaId and materialsId, then shows the dialog built from
     * the same GuideData.
     */
    private fun showSaveSuccessDialog(guide: GuideData) {
        if (SaveWidgetSuccessAndGuideDialog.isGuideShown()) return
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                mediaId = guide.mediaId,
                materialsId = guide.materialsId,
            )
        )
        DialogBuilder.Builder(requireContext()).asCustom(
            SaveWidgetSuccessAndGuideDialog(
                requireContext(),
                guide
            )
        ).show()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun onPageChanged(position: Int) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * EventBus throws if the same subscriber is registered twice, so this must run once per
     * instance, paired with the unregister in onDestroy.
     */
    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Showing the fragment marks it visible and refreshes the current category right away; hiding
     * only clears the flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            isFragmentVisible = false
        } else {
            isFragmentVisible = true
            refreshCurrentCategory()
        }
    }

    /**
     * 刷新当前分类
     */
    private fun refreshCurrentCategory() {
        // Any exception from the pager or adapter is caught and printed, so a failed refresh never
        // reaches the caller.
        try {
            // The synthetic vpCategory lookup yields null when the fragment has no view, for
            // example when visibility changes after the view is destroyed.
            if (vpCategory == null) return
            // Skips the refresh while the adapter is still empty, since currentItem 0 is not below
            // itemCount 0.
            if (vpCategory.currentItem < adapter.itemCount) {
                val currentFragment = adapter.createFragment(vpCategory.currentItem)
                // Only WidgetCategoryFragment pages have onUserVisibleChanged; any other fragment
                // type is ignored.
                if (currentFragment !is WidgetCategoryFragment) return
                currentFragment.onUserVisibleChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the GuideData, because it shows a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(guide: GuideData) {
        showSaveSuccessDialog(guide)
    }

    /**
     * Builds pages and titles in category order, skipping any category that has no widgetInfoList
     * entry with the same categoryCode. Null lists count as empty, and null names or codes become
     * empty strings. For example, categories A, B and C with info only for A and C yield two
     * pages, titled A and C.
     */
    override fun onWidgetListLoaded(dto: WidgetListDto) {
        val fragments = arrayListOf<Fragment>()
        val titles = arrayListOf<String>()
        for (category in dto.widgetCategoryList ?: emptyList()) {
            val widgetInfo =
                dto.widgetInfoList?.find { it.categoryCode == category.categoryCode }
            if (widgetInfo == null) continue
            val fragment = WidgetCategoryFragment().apply {
                setCategoryCode(category.categoryCode ?: "")
                setSourceTag((category.categoryName ?: ""))
                submitWidgets(widgetInfo.widgetList ?: arrayListOf())
            }
            fragments.add(fragment)
            titles.add(category.categoryName ?: "")
        }
        // Nothing changes when no category matched or the view is already gone, so a late response
        // does not touch destroyed views.
        if (fragments.isNotEmpty() && titles.isNotEmpty() && view != null) {
            adapter.setFragments(fragments).notifyDataSetChanged()
            // The callback runs once per tab position. Each tab gets a freshly inflated custom
            // view tagged with its position. Position 0 is styled as selected up front, and the
            // other positions start unselected.
            val tabLayoutMediator = TabLayoutMediator(
                tbCategory, vpCategory
            ) { tab, position ->
                if (position < titles.size) {
                    val view =
                        LayoutInflater.from(context)
                            .inflate(R.layout.layout_home_tab_item, null)
                    if (view != null) {
                        view.findViewById<TextView>(R.id.tvTabItem)?.text = titles[position]
                        view.tag = position
                        if (position == 0) {
                            view.findViewById<TextView>(R.id.tvTabItem).apply {
                                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                                setTextColor(Color.BLACK)
                                textSize = 18f
                            }
                            view.findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                        } else {
                            view.findViewById<TextView>(R.id.tvTabItem).apply {
                                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                                setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                                textSize = 14f
                            }
                        }
                    }
                    tab.customView = view
                }
            }
            tabLayoutMediator.attach()
            // This is the index within dto.widgetCategoryList of the first category with
            // checkStatus 1, or -1 when no category has it.
            val initialIndex =
                dto.widgetCategoryList?.indexOfFirst { it.checkStatus == 1 } ?: -1
            // Deferred to a later main-thread message, after the adapter change and tab attach
            // above have been handled.
            vpCategory.post {
                scrollToPosition(this, initialIndex)
            }
        }
    }

    companion object {
        /**
         * 处理"我的小组件"按钮点击
         */
        private fun onMyWidgetClick(fragment: WidgetFragment, view: View) {
            // 添加点击埋点
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.createParams(
                    pageName = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    elementType = StringDecoder.decode(""),
                    elementContent = StringDecoder.decode("")
                )
            )

            // Starts MyAppWidgetAct with the fragment's context after the click event is tracked.
            MyAppWidgetAct.start(fragment.requireContext())
        }

        /**
         * 处理"使用教程"按钮点击
         */
        private fun onTutorialClick(fragment: WidgetFragment, view: View) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.createParams(
                    pageName = StringDecoder.decode(""),
                    elementId = StringDecoder.decode(""),
                    elementType = StringDecoder.decode(""),
                    elementContent = StringDecoder.decode("")
                )
            )
            // After tracking the click, hands the fragment's context to
            // CourseVideoLauncher.showNewWidget.
            CourseVideoLauncher.showNewWidget(fragment.requireContext())
        }

        /**
         * Jumps without animation and records the index in currentPosition, so an idle callback
         * that lands on the same index does not trigger a refresh.
         */
        private fun scrollToPosition(fragment: WidgetFragment, position: Int) {
            fragment.vpCategory.setCurrentItem(position, false)
            fragment.currentPosition = position
        }
    }
}
