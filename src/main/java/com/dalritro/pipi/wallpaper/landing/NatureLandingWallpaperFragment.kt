/*
 * Shows a nature-themed landing page with one tab per category that the presenter loads.
 * `initView` asks the presenter for categories, and the result returns through the `HomeView`
 * callbacks. `onCategoriesLoaded` hands the list to the base tab machinery, which builds one
 * `NatureLandingItemFragment` per category and calls `bindTabTitle` for each tab header. The tab
 * select and unselect hooks then restyle the custom header views. Views are fetched through an
 * id-keyed cache that `onDestroyView` empties.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import java.util.ArrayList
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.SessionManager
import unnamed.StringDecoder

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeView {
    
    // 使用延迟初始化P层（Presenter）
    private val presenter by lazy { HomePresenter(this) }
    
    // 创建选中Tab对应的Fragment
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        // Selected and unselected tabs get the same fragment type, built from the same category
        // bean.
        return NatureLandingItemFragment(bean)
    }
    
    // 创建非选中Tab对应的Fragment
    override fun createFragment(bean: CategoryBean): BaseFragment {
        return NatureLandingItemFragment(bean)
    }
    
    // 绑定Tab标题
    override fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        // A position beyond the current category list leaves the tab without a custom view, and
        // the select hooks then skip it through their safe call.
        if (position < categories.size) {
            // Inflated with no parent, so the item is attached only when it is set as the tab's
            // custom view.
            val customView = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_home_tab_item, null)
            val tabName: String? = categories[position].name
            customView.findViewById<TextView>(R.id.tvTabItem).text = tabName
            customView.tag = position
            tab.customView = customView
        }
    }
    
    // 加载分类数据
    override fun initView() {
        // The argument 4 is passed through to the presenter unchanged.
        presenter.loadCategories(4)
    }
    
    // 初始化观察者 - 重写基类方法
    override fun initObservers() {
        super.initObservers()
        
        // 设置自然场景标题
        (getViewCached(R.id.tabNatureTitle) as TextView).apply {
            text = StringDecoder.decode("")
        }
        
        // 设置VIP图标
        (getViewCached(R.id.tabNatureVip) as ImageView).apply {
            // Read once while observers are set up, so the icon does not follow later login or
            // mode changes.
            val isVip = SessionManager.isLoggedInAndModeSet()
            visibility = if (isVip) View.GONE else View.VISIBLE
        }
        (getViewCached(R.id.tabNatureVip) as ImageView).apply {
            // A click first opens the VIP screen, passing an `EventHelper` with `fromPage` set,
            // and then records a tracking event.
            setOnClickListener { view ->
                VipActivityManage.showVip(
                    requireContext(),
                    EventHelper().apply { fromPage = StringDecoder.decode("") }
                )
                
                EventTracker.trackEvent(
                    StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
            }
        }
    }
    
    /**
     * The position is ignored, and every failure shows the same no-network state.
     */
    override fun showNoNetwork(position: Int) {
        showNoNet()
    }
    
    /**
     * 处理分类数据加载成功
     * @param categories 获取到的分类列表
     */
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        // 更新分类数据
        updateCategories(categories)
        
        // 如果分类数量不超过4个，隐藏更多选项图标
        if (categories.size <= 4) {
            (getViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
        
        // 如果只有一个分类，隐藏整个TabLayout
        if (categories.size == 1) {
            (getViewCached(R.id.baseTabOptions) as MinAbleTabLayout).visibility = View.GONE
            (getViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }
    
    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<BLView>(R.id.imgTabItem).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvTabItem)?.apply {
                // The context is force-unwrapped, so this must run while the fragment is attached
                // to an activity.
                setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_sel_home_tab))
            }
        }
    }
    
    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        tab.customView?.apply {
            findViewById<BLView>(R.id.imgTabItem).apply {
                visibility = View.INVISIBLE
            }
            findViewById<TextView>(R.id.tvTabItem)?.apply {
                setTextColor(ContextCompat.getColor(activity?.applicationContext!!, R.color.text_color_no_sel_home_tab))
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so that a recreated view is looked up fresh instead of
        // through references to the destroyed hierarchy.
        clearViewCache()
    }
    
    override fun getLayoutId(): Int = R.layout.fragment_landing_layout_nature
    
    // View缓存
    @JvmField
    val cachedViews: MutableMap<Int, View> = mutableMapOf()
    
    fun getViewCached(id: Int): View? {
        var cached = cachedViews[id]
        if (cached == null) {
            // If there is no view yet, or the id is missing, this returns null and caches nothing,
            // so a later call tries the lookup again.
            cached = view?.findViewById<View>(id) ?: return null
            cachedViews[id] = cached
        }
        return cached
    }
    
    override fun clearViewCache() {
        cachedViews.clear()
    }
}
