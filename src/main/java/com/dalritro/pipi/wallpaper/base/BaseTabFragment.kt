/*
 * Builds a tabbed screen in which a TabLayout and a ViewPager2 show one fragment per category. A
 * subclass makes the fragments and binds the tab titles, and the base class keeps the tabs, the
 * pages and a category pop-up list in step. updateCategories is the entry point for data: it
 * stores the list, fills the pop-up, adds the pages and picks the first page marked defaultShow.
 * initObservers and initStatus must run before it, because they attach the pager adapter and the
 * tab listeners. Views are looked up through a per-view cache that onDestroyView empties.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

abstract class BaseTabFragment  : BaseFragment()  {

    /**
     * Position of the last selected tab that has a custom view; the pop-up list opens at this
     * index.
     */
    private var selectedPosition: Int = 0

    /**
     * Returns the cached view, or finds it in the fragment's view and caches it. Only non-null
     * results are stored, so a view looked up before the view exists is looked up again next time.
     */
    fun findViewCached(viewId: Int): View? {
        return viewCache[viewId] ?: view?.findViewById<View>(viewId)?.apply {
            viewCache[viewId] = this
        }
    }
    var fragments: MutableList<Fragment> = ArrayList()
    /**
     * Created on first access and handed the current fragments list; updateCategories later passes
     * the same list again before notifying.
     */
    val adapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this).apply {
        setFragments(fragments)
    }  }

    var categories = ArrayList<CategoryBean>()


    fun updateCategories(list: ArrayList<CategoryBean>) {
        // Takes the first category with defaultShow, or 0 when none has it; for flags at indexes 2
        // and 4 this gives 2.
        var selectIndex = 0
        //判断是否有默认选中
        for (index in 0 until list.size) {
            if (list[index].defaultShow) {
                selectIndex = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)

        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)

        // The mediator is detached while the pages are added and attached again after the adapter
        // is notified, so it rebuilds the tabs from the new page count and binds each one through
        // bindTabTitle.
        tabLayoutMediator.detach()
        for (i in 0 until categories.size) {
            if (i == selectIndex) {//设置这个index 选中
                fragments.add(createSelectedFragment(categories[i]))
            } else {
                fragments.add(createFragment(categories[i]))
            }
        }

        // The pages are added while the mediator is detached, so the tabs are not rebuilt until
        // attach below.
        adapter.setFragments(fragments).notifyDataSetChanged()

        // The jump to selectIndex is posted so that it runs after the pager has handled the data
        // change; with an empty list it still asks for item 0.
        tabLayoutMediator.attach()

        (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(selectIndex, false)
        }

        //更新完就认为联网成功
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    fun showNoNet(){
        // Throws if the layout has no baseTabNoNetRoot view.
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    /**
     * Built on first use, from views that must exist at that point, or the casts throw.
     * updateCategories is the first method here to touch it.
     */
    val tabLayoutMediator: TabLayoutMediator by lazy{
        TabLayoutMediator((findViewCached(R.id.baseTabOptions) as MinAbleTabLayout), (findViewCached(R.id.baseTabViewPager) as ViewPager2)){tab, position ->
            bindTabTitle(tab, position)
        } }

    /**
     * 用来绑定 tab
     */
    abstract fun bindTabTitle(tab: TabLayout.Tab, position: Int)

    /**
     * desc : 创建第一次 默认显示的fragment
     */
    abstract fun createSelectedFragment(category: CategoryBean): BaseFragment

    /**
     * desc : 创建未选中的fragment
     */
    abstract fun createFragment(category: CategoryBean): BaseFragment

    /**
     * desc : 自定义tab  选中
     */
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    /**
     * desc : 自定义tab 取消选中
     */
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)


    override fun initObservers() {
        super.initObservers()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).adapter = this.adapter
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }

    override fun initStatus() {
        super.initStatus()
        (findViewCached(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).updatePosition(selectedPosition).visibility = View.VISIBLE
        }
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.onSelectListener = object : CategorySelectListener{
            override fun onSelect(position: Int) {
                (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).selectTab((findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position))
            }
        }

        (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored, so selecting them leaves
                // selectedPosition and the custom styling unchanged.
                if(tab.customView == null){
                    return
                }
                onCustomTabSelected(tab)
                setSelectedPosition(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView == null){
                    return
                }
                onCustomTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        //无网络时点击重新加载
        findViewCached(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            loadData()
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the view is torn down so that findViewCached does not return views from the
        // destroyed hierarchy.
        clearViewCache()
    }
}
