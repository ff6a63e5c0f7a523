/*
 * Base for screens showing one fragment per CategoryBean in a ViewPager2 bound to a
 * MinAbleTabLayout. setupTabs replaces the category and fragment lists, detaches the
 * TabLayoutMediator, rebuilds the fragments (the default category gets createSelectedFragment),
 * refreshes the adapter, reattaches and then jumps to the default page. The tab listener recolours
 * custom tab views and records selectedTabPosition, which the CategoryPopLayout overlay receives
 * when opened and uses to select tabs back. initOnCreate must set the pager adapter before
 * setupTabs, because TabLayoutMediator.attach throws when the ViewPager2 has no adapter.
 */
package com.dalritro.pipi.wallpaper.base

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
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.CategorySelectListener

abstract class BaseTabActivity : BaseActivity() {
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    var selectedTabPosition = 0
    var fragments: MutableList<Fragment> = mutableListOf()
    var categories = arrayListOf<CategoryBean>()
    /**
     * Holds the same fragments list instance; setupTabs hands it over again before notifying.
     */
    val adapter by lazy {
        ViewPagerFragmentAdapter(
            this
        ).setFragments(fragments)
    }
    /**
     * The callback builds a custom view only for positions inside categories, so any page beyond
     * them keeps a plain tab that the selection listener ignores.
     */
    val mediator by lazy {
        TabLayoutMediator(
            findViewCached(R.id.baseTabOptions) as MinAbleTabLayout,
            findViewCached(R.id.baseTabViewPager) as ViewPager2
        ) { tab, position ->
            if (position < categories.size) {
                val customView =
                    LayoutInflater.from(this).inflate(R.layout.layout_home_tab_item, null)
                val tabItemName = categories[position].name
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabItemName
                customView.tag = position
                tab.customView = customView
            }
        }
    }

    fun setupTabs(categories: ArrayList<CategoryBean>) {
        // The first category marked as default becomes the initially shown page
        var defaultPosition = 0
        // With defaultShow set at indices 2 and 4 the loop stops at 2; with none set, page 0 is
        // used.
        for (index in categories.indices) {
            if (categories[index].defaultShow) {
                defaultPosition = index
                break
            }
        }
        // The argument must not be this.categories itself, since clearing first would empty it
        // before the copy.
        this.categories.clear()
        this.categories.addAll(categories)
        this.fragments.clear()
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(this.categories)
        // Detaching while the lists change lets attach() below rebuild every tab from the new
        // categories.
        mediator.detach()
        this.categories.forEachIndexed { position, category ->
            if (position == defaultPosition) this.fragments.add(createSelectedFragment(category)) else this.fragments.add(
                createFragment(category)
            )
        }
        // A full reset, because every fragment was replaced.
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findViewCached(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(defaultPosition, false)
        }
        // The page switch above is posted to the pager's queue, so it runs after this call
        // returns; !! requires the layout to contain baseTabNoNetRoot.
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    fun showNoNetwork() {
        findViewCached(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    abstract fun createFragment(category: CategoryBean): BaseFragment
    abstract fun createSelectedFragment(category: CategoryBean): BaseFragment

    /**
     * offscreenPageLimit 2 keeps up to two pages on each side of the current one created.
     */
    override fun initOnCreate() {
        super.initOnCreate()
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).adapter = adapter
        (findViewCached(R.id.baseTabViewPager) as ViewPager2).offscreenPageLimit = 2
    }

    override fun initBackListener() {
        super.initBackListener()
        val moreOptions = findViewCached(R.id.baseTabMoreOptionsIcon) as ImageView
        // The overlay is given the current tab position before it is shown.
        moreOptions.setOnClickListener {
            (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout)
                .updatePosition(selectedTabPosition)
                .setVisibility(View.VISIBLE)
        }
        (findViewCached(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)
            ?.withOnSelectListener(object : CategorySelectListener {
                // selectTab triggers onTabSelected below, which updates colours and
                // selectedTabPosition.
                override fun onSelect(position: Int) {
                    (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout)
                        .selectTab((findViewCached(R.id.baseTabOptions) as MinAbleTabLayout).getTabAt(position))
                }
            })

        (findViewCached(R.id.baseTabOptions) as MinAbleTabLayout)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Tabs without a custom view, such as positions past categories, are skipped.
                    if (tab.customView == null) {
                        return
                    }
                    // !! requires layout_home_tab_item to contain imgTabItem.
                    tab.customView?.findViewById<BLView>(R.id.imgTabItem)!!.visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_sel_home_tab)
                    )
                    selectedTabPosition = tab.position
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab width
                    // does not change.
                    tab.customView?.findViewById<BLView>(R.id.imgTabItem)!!.visibility = View.INVISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@BaseTabActivity, R.color.text_color_no_sel_home_tab)
                    )
                }

                override fun onTabReselected(tab: TabLayout.Tab) {

                }
            })

        // Tapping the no-network view retries by calling initData again.
        findViewCached(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            initData()
        }
    }

    override fun clearViewCache() {
        if (viewCache.isNotEmpty()) viewCache.clear()
    }

    /**
     * Null lookups return early and are not cached, so a missing id is searched again on each
     * call.
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null
        }
    }
}
