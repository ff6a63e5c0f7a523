/*
 * Shows one tab per wallpaper category above a ViewPager2 that holds one WallpaperListFragment per
 * category, and reports visibility and no-network events. The presenter and adapter are created in
 * loadData and must exist before initView asks the presenter for categories and initObservers
 * wires the adapter and tab mediator. The presenter answers through onCategoriesLoaded, which
 * refills the shared categories and fragments lists, or through showNoNetwork. The tab-selected
 * listener then keeps tab styles, selectedCategory and page logging in step with the pager.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.layout_fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdStatusEvent
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), HomeView {

    /**
     * Mode 0 or 1 is passed to the presenter and to every child fragment, and it picks which
     * tracking branch and which no-network extra are used.
     */
    var pageMode: Int = 0

    // ViewPager数据
    private val fragments = mutableListOf<Fragment>()
    /**
     * Parallel to fragments and to the tabs: index i in each refers to the same category, and
     * onCategoriesLoaded clears and refills both lists together.
     */
    private val categories = ArrayList<CategoryBean>()
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    // Tab相关
    lateinit var tabMediator: TabLayoutMediator
    var currentTabPosition = 0
    /**
     * Its name is sent as the tracking target, and an empty string is sent while it is null.
     */
    var selectedCategory: CategoryBean? = null
    lateinit var presenter: HomePresenter

    override fun getLayoutId(): Int = R.layout.layout_fragment_home

    /**
     * Scans the categories in order and jumps, without animation, to the first whose name equals a
     * decoded constant; it does nothing if none matches or vpHome is null.
     */
    fun selectDefaultCategory() {
        categories.forEachIndexed { index, categoryBean ->
            if (StringDecoder.decode("") == categoryBean.name) {
                vpHome?.setCurrentItem(index, false)
                return
            }
        }
    }

    /**
     * Returns this so it can be chained when the fragment is created, and it must run before
     * initView, which passes pageMode to the presenter.
     */
    fun withPageMode(pageMode: Int): HomeFragment {
        this.pageMode = pageMode
        return this
    }

    override fun initToolbar() {
        super.initToolbar()
    }

    /**
     * Registering here is paired with unregistering in onDestroy.
     */
    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }


    private fun isDefaultPageMode(): Boolean {
        return pageMode == 0
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        super.initView()
        // The result arrives via onCategoriesLoaded or showNoNetwork, and the no-network root's
        // click listener calls initView again to retry.
        presenter.loadCategories(pageMode)
    }

    override fun initObservers() {
        super.initObservers()
        vpHome.adapter = viewPagerAdapter
        // Keeps up to two pages on each side of the current page alive.
        vpHome.offscreenPageLimit = 2
        // The mediator is only created here, and onCategoriesLoaded attaches it once the data is
        // loaded.
        tabMediator = TabLayoutMediator(
            tbHome, vpHome
        ) { tab, position ->
            bindTabView(tab, position)
        }
    }

    /**
     * 绑定TabLayout对应Tab页标题样式
     */
    private fun bindTabView(tab: TabLayout.Tab, index: Int) {
        // Skips positions beyond the loaded categories.
        if (index >= categories.size) {
            return
        }
        context?.let {
            val tabName = categories[index].name
            val inflater = LayoutInflater.from(context)
            val itemView = inflater.inflate(R.layout.layout_home_tab_item, null)
            itemView?.let {
                itemView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    text = tabName
                }
                // The tag lets onTabSelected map a tab back to its category, so a tab tagged 2
                // selects categories[2].
                itemView.tag = index
                // Tab 0 starts in the selected style of bold, black, 18sp with the indicator
                // shown, while the others get the same unselected style that onTabUnselected
                // applies.
                if (index == 0) {
                    itemView.findViewById<TextView>(R.id.tvTabItem).typeface =
                        Typeface.defaultFromStyle(
                            Typeface.BOLD
                        )
                    itemView.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.BLACK)
                    itemView.findViewById<TextView>(R.id.tvTabItem).setTextSize(18F)
                    itemView.findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.tvTabItem).typeface =
                        Typeface.defaultFromStyle(
                            Typeface.NORMAL
                        )
                    itemView.findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    itemView.findViewById<TextView>(R.id.tvTabItem).setTextSize(14F)
                }
            }
            tab.customView = itemView

        }
    }

    override fun initListeners() {
        // Logs the page of the child fragment at the selected tab position, and it runs again
        // after every tab selection.
        getCurrentFragment()?.logPage()
    }

    override fun initStatus() {
        super.initStatus()
        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs with no custom view have no tag or styled views to update.
                if (tab.customView == null) {
                    return
                }
                try {
                    // If the tag is missing or is not an Int, the exception is swallowed and
                    // selectedCategory keeps its old value.
                    val tabPosition = tab.customView?.tag as Int
                    selectedCategory =
                        if (tabPosition < categories.size) categories[tabPosition] else null
                } catch (ignore: Exception) {
                }
                // Runs after selectedCategory is updated, so the event target is the newly
                // selected category.
                onUserVisibleChanged()
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                    findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(Color.BLACK)
                    findViewById<TextView>(R.id.tvTabItem).setTextSize(18F)
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                currentTabPosition = tab.position
                initListeners()

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    // INVISIBLE hides the indicator but keeps its space, so the tab width does not
                    // change.
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tvTabItem).typeface = Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                    findViewById<TextView>(R.id.tvTabItem)
                        .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    findViewById<TextView>(R.id.tvTabItem).setTextSize(14F)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        clNoNetRoot.setOnClickListener { initView() }
    }

    private fun getCurrentFragment(): BaseFragment? {
        return try {
            // Relies on tab positions matching fragments indices, and it returns null when the
            // position is out of range, the child is not a BaseFragment, or an exception is
            // thrown.
            val tabPosition = tbHome.selectedTabPosition
            if (tabPosition >= fragments.size) {
                return null
            }
            val baseFragment: Fragment? = fragments[tabPosition]
            if (baseFragment is BaseFragment) {
                baseFragment
            } else {
                null
            }
        } catch (ignore: Exception) {
            null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdStatusEvent) {
    }

    /**
     * The extra field depends on pageMode (0, 1, or empty for any other mode), and the overlay
     * shown here is hidden again by onCategoriesLoaded.
     */
    override fun showNoNetwork(pageMode: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEventParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                extra = when (this.pageMode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun onUserVisibleChanged() {
        super.onUserVisibleChanged()
        // Tracks only when the parent's selected tab matches this instance's mode, either index 0
        // with mode 0 or index 1 with mode 1, and any other pairing sends nothing.
        if (MainFragment.selectedTabIndex == 0 && pageMode == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    target = selectedCategory?.name ?: "",
                    extra = StringDecoder.decode("")
                )
            )
        } else if (MainFragment.selectedTabIndex == 1 && pageMode == 1) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.createEventParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    target = selectedCategory?.name ?: "",
                    extra = StringDecoder.decode("")
                )
            )
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        clNoNetRoot?.visibility = View.GONE
        // Finds the first category flagged defaultShow, or 0 if none is flagged; for flags false,
        // true, true the result is 1.
        var defCategory = 0
        for (index in list.indices) {
            if (list[index].defaultShow) {
                defCategory = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        // An empty list leaves selectedCategory unchanged.
        if (list.isNotEmpty()) {
            selectedCategory = list[0]
        }
        fragments.clear()
        // Builds one child per category in list order, each carrying its category and this
        // pageMode.
        for (category in list) {
            fragments.add(
                WallpaperListFragment()
                    .withCategory(category)
                    .withTabType(pageMode)
            )
        }
        viewPagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Detaching and reattaching rebuilds every tab through bindTabView from the refreshed
        // categories.
        tabMediator.detach()
        tabMediator.attach()
        // Deferred to vpHome's message queue so the jump runs after the adapter change is handled.
        vpHome?.post {
            vpHome?.setCurrentItem(defCategory, false)
        }
    }
}
