/*
 * Shows a tabbed pager of category pages. initView asks the presenter for categories, and
 * showCategories keeps only the types this screen supports, builds one page fragment per kept
 * category and rebuilds the tabs. The categories and fragments lists are filled together, so a tab
 * index picks both the tab label and its page. loadData must create pagerAdapter before
 * initObservers binds it and builds tabMediator, and both must exist before showCategories runs.
 * Selecting a tab restyles its custom view, stores the position and fires page logging and event
 * tracking.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.ColorParser
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), HomeView {

    /**
     * Set on every tab selection from the tab's position.
     */
    var currentTabPosition: Int = 0
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Kept in step with fragments: both get an entry in the same branch of showCategories, so
     * index i means the same category in each.
     */
    private val categories: MutableList<CategoryBean> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    lateinit var tabMediator: TabLayoutMediator
    /**
     * The presenter gets this fragment as its HomeView, so loaded categories come back through
     * showCategories.
     */
    private val presenter = HomePresenter(this)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact
    }

    override fun loadData() {
        super.loadData()
        pagerAdapter = ViewPagerFragmentAdapter(this)
    }

    override fun onUserVisibleChanged() {
        // Tracks only while the main activity's tab index is 1.
        if (MainActivity.getCurrentTabIndex() != 1) return

        val index = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
        // Stops when the list is empty or the selected position is past the end of the filtered
        // categories.
        if (index >= categories.size || categories.size == 0) return

        val category = categories[index]
        // 第三个参数保持默认值
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""), StringDecoder.decode(""),
                action = StringDecoder.decode(""), content = category.name.toString()
            )
        )
    }

    /**
     * Logs the page of the fragment under the selected tab. A missing view makes requireView throw
     * IllegalStateException, which the catch swallows along with any other exception.
     */
    override fun initListeners() {
        try {
            val position = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            // Returns without logging when fragments has no entry at the selected position, such
            // as before showCategories has run.
            if (position >= fragments.size) {
                return
            }
            val fragment = fragments[position]
            // Only pages that extend BaseFragment have logPage, so other fragments are skipped.
            if (fragment is BaseFragment) {
                fragment.logPage()
            }
        } catch (e: Exception) {
        }
    }

    //点击加号按钮
    private fun showAddDialog(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // 展示制作壁纸弹窗
        DialogBuilder.Builder(requireContext()).setDialog(MakeWallpaperDialog(requireActivity()))
            .show()
    }

    override fun initToolbar() {
        super.initToolbar()
        // The plus icon opens the wallpaper-making dialog.
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            showAddDialog(it)
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs the mediator could not inflate a custom view for are ignored.
                if (tab.customView == null) return
                val tabView = tab.customView

                tabView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                    }
                    // The indicator is shown on select and set to INVISIBLE on unselect, not GONE,
                    // so the tab keeps its layout space.
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // Stored before the logging calls below run.
                currentTabPosition = tab.position

                //埋点
                initListeners()
                // Sends the tab-selection event with the category name, using the position stored
                // above.
                onUserVisibleChanged()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                val tabView = tab.customView
                tabView?.run {
                    // Unselected tabs get a parsed colour, which falls back to a default if
                    // parsing fails.
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                    findViewById<BLView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        //点击【重试】
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retry calls initView again to reload categories; showCategories hides this panel
            // once data arrives.
            initView()
        }

        // 点击搜索按钮
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
            openSearch(it)
        }
    }

    private fun openSearch(view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // 跳转搜索界面
        startActivity(Intent(requireContext(), SearchActivity::class.java))
        // Called right after startActivity so the custom enter and exit animations apply to this
        // transition.
        requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    override fun initView() {
        // The result comes back asynchronously through showCategories.
        presenter.loadCategories(10)
    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<ViewPager2>(R.id.vpHome).apply {
            adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }

        // Built here but not attached; showCategories attaches it once the adapter has data.
        tabMediator = TabLayoutMediator(
            requireView().findViewById(R.id.tbHome),
            requireView().findViewById(R.id.vpHome)
        ) { tab, index ->
            kotlin.run {
                // Past the end of categories, or once the fragment is detached and has no context,
                // the tab keeps no custom view.
                if (index >= categories.size || context == null) return@run
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
                tabView.findViewById<TextView>(R.id.tvTabItem).text = categories[index].name ?: ""
                tabView.tag = index
                tab.customView = tabView
                // Tab 0 is styled as selected up front, matching how onTabSelected styles a
                // selected tab.
                if (index == 0) {
                    tabView.findViewById<TextView>(R.id.tvTabItem)?.apply {
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    }
                    tabView.findViewById<BLView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showCategories(list: ArrayList<CategoryBean>) {
        // A successful load hides the no-network panel.
        view?.findViewById<ViewGroup>(R.id.clNoNetRoot)?.visibility = View.GONE
        categories.clear()
        fragments.clear()
        // 按壁纸类型创建对应的列表页
        for (category in list) {
            // Types other than 2, 3, 4, 6 and 10 are dropped. For example, types [2, 5, 10] give
            // two tabs, with a gravity page at 0 and a selection page at 1.
            when (category.wallpaperType) {
                2 -> {
                    categories.add(category)
                    fragments.add(GravityWallpaperFragment())
                }
                3 -> {
                    categories.add(category)
                    fragments.add(MagicItemFragment())
                }
                4 -> {
                    categories.add(category)
                    fragments.add(LandingItemFragment())
                }
                6 -> {
                    categories.add(category)
                    fragments.add(TouchWallpaperListFragment())
                }
                10 -> {
                    categories.add(category)
                    fragments.add(InteractSelectionFragment())
                }
            }
        }
        // The adapter gets the new pages first, so the mediator reads the new item count when it
        // reattaches.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        tabMediator.detach()
        // Detach then attach removes the old tabs and rebuilds them, running the configuration
        // lambda for each index.
        tabMediator.attach()
    }

    /**
     * Sends a tracking event whenever the presenter reports a page change.
     */
    override fun trackPageChange(pageSelected: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

}
