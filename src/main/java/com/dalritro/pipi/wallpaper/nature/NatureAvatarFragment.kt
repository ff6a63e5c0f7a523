/*
 * Shows avatar categories as tabs over a pager, one AvatarListFragment page per category. initView
 * asks HomePresenter for the categories with id 7. When onCategoriesLoaded arrives, it builds a
 * custom tab view for each category and hands the matching list fragments to the ViewPager2
 * adapter. Every list fragment gets the same pageSwitcher as its callback, so the toolbar toggle
 * drives all of them together. The host activity's lifecycle gets the observer in loadData and
 * loses it again in onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*
import unnamed.HomeView
import unnamed.PageSwitcher
import unnamed.StringDecoder

/**
 * Fragment 模板 - 头像列表
 */
class NatureAvatarFragment : BaseFragment(), HomeView {

    /**
     * Lazy, so the presenter is created only on first use, in initView.
     */
    private val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    /**
     * One instance shared by every AvatarListFragment, so a single setPage call reaches all pages.
     */
    private val pageSwitcher = PageSwitcher()
    private val viewPagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    private val activityObserver by lazy {
        object : LifecycleObserver {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun loadData() {
        super.loadData()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    override fun initView() {
        super.initView()
        // 加载 Tab
        homePresenter.loadCategories(7)
    }

    override fun initObservers() {
        super.initObservers()

        vpCategory.adapter = viewPagerAdapter
        // Keeps three pages on each side of the current one alive, so up to seven category pages
        // stay in memory.
        vpCategory.offscreenPageLimit = 3
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // attach needs vpCategory to already have its adapter, which initObservers sets.
        TabLayoutMediator(tbCategory, vpCategory
        ) { tab, position ->
            val item = list[position]
            val customView =
                LayoutInflater.from(context).inflate(R.layout.layout_homt_tab_item_nature, null)
            customView?.findViewById<TextView>(R.id.tvTab)?.apply {
                // A category with a null name shows an empty label.
                text = item.name ?: ""
            }
            tab.customView = customView
            // The configure callback does not go through onTabSelected, so the first tab's
            // indicator is set here to match the default selection at position 0.
            updateTabSelection(tab, position == 0)
        }.attach()

        val fragmentList = arrayListOf<Fragment>()
        list.forEach {
            fragmentList += AvatarListFragment().apply {
                category = it
                callback = pageSwitcher
            }
        }
        viewPagerAdapter.setFragments(fragmentList).notifyDataSetChanged()
    }

    override fun initToolbar() {
        super.initToolbar()

        // Each click flips tvSwitch's selected state; selected sends page 1 to pageSwitcher,
        // unselected sends page 0.
        llSwitch.setOnClickListener {
            // 切换
            tvSwitch.isSelected = !tvSwitch.isSelected
            tvSwitch.text = StringDecoder.decode(if (tvSwitch.isSelected) "" else "")
            pageSwitcher.setPage(if (tvSwitch.isSelected) 1 else 0)
        }

        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, true)
                loadCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab == null) return
                updateTabSelection(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageSelected(page: Int) {

    }

    private fun updateTabSelection(tab: TabLayout.Tab, tabSelect: Boolean) {
        // Only the selected tab shows vSelected; GONE also frees the indicator's space in the tab.
        tab.customView?.findViewById<View>(R.id.vSelected)?.visibility =
            if (tabSelect) View.VISIBLE else View.GONE
    }

    private fun loadCurrentPage() {
        try {
            // Skips when no page exists at the current index; before categories arrive the count
            // is 0, so currentItem 0 >= 0 returns.
            if (null == vpCategory || vpCategory.currentItem >= viewPagerAdapter.getItemCount()) {
                return
            }
            // onUserVisibleChanged is called only when the adapter's result is a BaseFragment.
            viewPagerAdapter.createFragment(vpCategory.currentItem).apply {
                if (this is BaseFragment) {
                    onUserVisibleChanged()
                }
            }
        } catch (e: Exception) {
            // Any failure here is only printed, so a tab switch never throws.
            e.printStackTrace()
        }
    }
}
