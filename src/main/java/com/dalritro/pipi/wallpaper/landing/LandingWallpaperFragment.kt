/*
 * Shows a row of category tabs, each paging to a LandingItemFragment for its category. initView
 * asks HomePresenter for categories, and the HomeView callbacks drive the rest. onCategoriesLoaded
 * passes the list to updateCategories in BaseTabFragment, which keeps it in `categories`.
 * bindTabTitle then builds a custom tab view per index from that list. The select and unselect
 * callbacks switch the tab between a highlighted style (white text) and a plain style (black
 * text). A load failure shows the no-network view.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.HomeView

class LandingWallpaperFragment : BaseTabFragment(), HomeView {

    /**
     * Built lazily, so the presenter is first created when initView calls it, with this fragment
     * as its HomeView.
     */
    private val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId() = R.layout.fragment_landing_layout

    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun createFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    /**
     * Tabs without a custom view are left alone; onCustomTabUnselected restores the plain style.
     */
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        if(tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
        }
    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        if(tab.customView != null) {
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
            tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.black)
                )
        }
    }

    /**
     * Indexes past the loaded list return early; with 3 categories, i = 3 leaves the tab without a
     * custom view. The view's tag keeps the index. Tab 0 gets the highlighted style here, the same
     * style onCustomTabSelected applies.
     */
    override fun bindTabTitle(tab: TabLayout.Tab, i: Int) {
        if (i >= categories.size) return

        val title = categories[i].name
        tab.setCustomView(
            LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                ?.apply {
                    this.findViewById<TextView>(R.id.tvTabItem)?.text = title
                    this.tag = i
                    if(i == 0) {
                        this.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        this.findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(
                                ContextCompat.getColor(requireContext(), R.color.white)
                            )
                    }
                }
        )
    }

    override fun initView() {
        homePresenter.loadCategories(4)
    }

    /**
     * With 4 or fewer categories (say 3) the more-options icon is hidden; with 5 it stays visible.
     * requireView needs the fragment's view to exist when this callback arrives.
     */
    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        updateCategories(list)
        // 分类不超过4个时，隐藏更多按钮
        if (categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun onLoadFailed(err: Int) {
        showNoNet()
    }
}
