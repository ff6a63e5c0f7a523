/*
 * Shows a tab strip over a ViewPager2 with one MagicItemFragment per category. HomePresenter loads
 * the categories and passes them back to showCategories, which rebuilds the pages, reattaches the
 * tab mediator and opens the page marked defaultShow. The presenter and adapter are created in
 * loadData and the mediator in initObservers, so these must run before initView or showCategories
 * use them. Each tab's custom view switches between a highlighted and a plain style as it is
 * selected or unselected. When loading fails, a no-network view appears, and tapping it runs
 * initView again to retry the load.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdStatusEvent
import unnamed.HomeView

class MagicFragment : BaseFragment(), HomeView {

    /**
     * Set on each tab selection and read only through getSelectedTabIndex.
     */
    private var selectedTabIndex = 0
    private lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Kept in step with fragments: the page at index i shows categories[i], and the mediator's tab
     * callback reads a tab's title from this list by position.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments = ArrayList<Fragment>()
    private lateinit var presenter: HomePresenter
    private lateinit var viewPagerAdapter: ViewPagerFragmentAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This registration is paired with the unregister call in onDestroy; EventBus throws if the
     * same subscriber is registered twice.
     */
    override fun loadData() {
        super.loadData()
        EventBus.getDefault().register(this)

        setPresenter(HomePresenter(this))

        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun initView() {
        super.initView()
        // The click listener on the no-network view also calls this method, so each retry asks the
        // presenter to load again.
        presenter.loadCategories(3)
    }


    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = getViewPagerAdapter()
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // The callback runs once for each page when the mediator attaches. Tabs whose position has
        // no category, or that are built while the fragment has no context, keep no custom view.
        tabLayoutMediator =
            TabLayoutMediator(requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome), requireView().findViewById<ViewPager2>(R.id.vpHome)) { tab: TabLayout.Tab, position: Int ->
                if (position < categories.size && context != null) {
                    val text = categories[position].name
                    val view: View = LayoutInflater.from(context)
                        .inflate(R.layout.layout_new_homt_tab_item, null)
                    view?.findViewById<TextView>(R.id.tvTabItem)?.text = text
                    view?.tag = position
                    // Only the first tab is styled as selected here, because a newly attached
                    // pager starts on page 0. Later style changes come from the listener in
                    // initStatus.
                    if (position == 0) {
                        view?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        view?.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(requireContext().let {
                                ContextCompat.getColor(
                                    it, R.color.white
                                )
                            })
                    }
                    tab.customView = view
                }
            }

    }

    override fun initStatus() {
        super.initStatus()
        requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view are ignored, so only their index tracking is
                    // skipped.
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(requireContext().let {
                            ContextCompat.getColor(
                                it, R.color.white
                            )
                        })

                    setSelectedTabIndex(tab.position)
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(requireContext().let {
                            ContextCompat.getColor(
                                it, R.color.black
                            )
                        })
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

        // Acts as the retry path after showErrorView.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            initView()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdStatusEvent) {
    }

    override fun showCategories(categoryList: ArrayList<CategoryBean>) {
        // A single category hides the tab strip, and nothing in this class shows it again.
        if (categoryList.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.magicTbHome).visibility = View.GONE
        }

        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE

        // The first category with defaultShow wins, and the default is 0 if none has it. For
        // example, flags [false, true, true] give 1.
        var currentPosition = 0
        for (i in categoryList.indices) {
            if (categoryList[i].defaultShow) {
                currentPosition = i
                break
            }
        }

        categories.clear()
        categories.addAll(categoryList)
        fragments.clear()
        // The mediator is detached before the lists change and attached again after
        // notifyDataSetChanged. Attaching rebuilds every tab from the new categories, and
        // TabLayoutMediator throws if attach is called while it is already attached.
        tabLayoutMediator.detach()
        for (item in categoryList) {
            fragments.add(MagicItemFragment(item))
        }

        getViewPagerAdapter().setFragments(fragments).notifyDataSetChanged()
        tabLayoutMediator.attach()

        // Posting waits until the pager has handled the new pages. setCurrentItem with false then
        // jumps straight to the page without a scroll animation.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            restoreSelectedPage(currentPosition)
        }
    }

    /**
     * The error code is not used; any failure shows the same no-network view.
     */
    override fun showErrorView(code: Int) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.VISIBLE
    }

    fun setSelectedTabIndex(index: Int) {
        selectedTabIndex = index
    }


    fun getSelectedTabIndex(): Int {
        return selectedTabIndex
    }

    fun getViewPagerAdapter(): ViewPagerFragmentAdapter {
        return viewPagerAdapter
    }

    fun getPresenter(): HomePresenter {
        return presenter
    }

    fun setPresenter(presenter: HomePresenter) {
        this.presenter = presenter
    }

    /**
     * View lookups are null-safe here, so a post that runs after the view is destroyed does
     * nothing.
     */
    private fun restoreSelectedPage(index: Int) {
        view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
    }

    fun setTabLayoutMediator(mediator: TabLayoutMediator) {
        tabLayoutMediator = mediator
    }

    fun getTabLayoutMediator(): TabLayoutMediator {
        return tabLayoutMediator
    }

    fun setViewPagerAdapter(adapter: ViewPagerFragmentAdapter) {
        viewPagerAdapter = adapter
    }

}
