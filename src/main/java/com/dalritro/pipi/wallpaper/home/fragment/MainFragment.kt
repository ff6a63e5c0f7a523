/*
 * Hosts two HomeFragment pages, with page modes 0 and 1, in a ViewPager2 linked to a tab strip.
 * The selected tab is drawn bold at 22sp and the others normal at 18sp. loadData builds the page
 * list and the lateinit adapter, and initObservers reads that adapter, so calling initObservers
 * before loadData throws UninitializedPropertyAccessException. When a tab is selected, its index
 * is stored in the companion and initListeners and onUserVisibleChanged are forwarded to the page
 * now showing. Toolbar taps open the make-wallpaper dialog or the search screen, or retry
 * initView.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.ColorParser
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    private val tabTitles = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    private val fragments: MutableList<Fragment> = mutableListOf()
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Maps the tab strip's selected position to the page list. It yields null if the view is not
     * created (requireView throws), if the index is past the list, or if the page is not a
     * BaseFragment. When no tab is selected the position is -1: the bounds check passes,
     * fragments[-1] throws, and the catch returns null.
     */
    private fun getCurrentTabFragment(): BaseFragment? {
        return try {
            val tabLayout = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            val currentTabIndex = tabLayout.selectedTabPosition
            if (currentTabIndex >= fragments.size) return null
            fragments[currentTabIndex] as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId() = R.layout.layout_fragment_main

    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener {
            DialogBuilder.Builder(requireContext()).withDialog(MakeWallpaperDialog(requireActivity())).show()
        }
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                // The index lives in the companion, so it is shared by every instance and is
                // changed only here, never on unselect.
                selectedTabIndex = tab.position
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).apply {
                        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        textSize = 22F
                    }
                }
                // Runs after restyling, so the newly shown page gets its listeners and visibility
                // callback.
                initListeners()
                onUserVisibleChanged()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem).apply {
                        setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                        setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                        textSize = 18F
                    }
                }
            }
        })

        // Tapping the no-network area reruns initView as a retry.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { initView() }

        requireView().findViewById<BLTextView>(R.id.tv_search).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                params = EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val intent = Intent(requireContext(), SearchActivity::class.java)
            startActivity(intent)
            // Must follow startActivity so the custom enter and exit animations apply to this
            // transition.
            requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
        super.loadData()
        // Page order matters: resetHomeFragment assumes index 0 is the mode-0 page, and tabTitles
        // has exactly two entries to match.
        fragments.add(HomeFragment().withPageMode(0))
        fragments.add(HomeFragment().withPageMode(1))
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun onUserVisibleChanged() {
        // Forwards only while MainActivity reports tab 0; otherwise the current page is not
        // notified.
        if (MainActivity.getCurrentTabIndex() != 0) return
        val fragment = getCurrentTabFragment()
        fragment?.onUserVisibleChanged()
    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = adapter
        // With two pages, a limit of 2 keeps both pages created while either is shown.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        tabLayoutMediator =
            TabLayoutMediator(
                requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
                requireView().findViewById<ViewPager2>(R.id.vpHome)
            ) { tab, position ->
                setupTabView(tab, position)
            }
        // attach creates one tab per adapter item and calls setupTabView for each position.
        tabLayoutMediator.attach()
    }

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // Positions without a title get no custom view, and both tab listeners then return early
        // for that tab.
        if (position >= tabTitles.size) return
        if (context == null) return
        // Inflating with a null root drops the layout's root params. The tag keeps the position on
        // the custom view.
        val inflater = LayoutInflater.from(context).inflate(R.layout.tab_item_main, null)
        val tvTabItem = inflater.findViewById<TextView>(R.id.tvTabItem)
        tvTabItem.text = tabTitles[position]
        inflater.tag = position
        tab.customView = inflater
        // The pager opens on item 0, so tab 0 starts in the selected style before any selection
        // callback fires.
        if (position == 0) {
            tvTabItem.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            tvTabItem.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            tvTabItem.textSize = 22F
        } else {
            tvTabItem.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            tvTabItem.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            tvTabItem.textSize = 18F
        }
    }

    override fun initListeners() {
        val fragment = getCurrentTabFragment()
        fragment?.initListeners()
    }

    fun resetHomeFragment() {
        // Jumps without animation. The cast below throws if loadData has not filled the list,
        // because fragments[0] then has no element.
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        val fragment = fragments[0] as HomeFragment?
        if (fragment != null && fragment.pageMode == 0) {
            fragment.selectDefaultCategory()
        }
    }

    companion object {
        var selectedTabIndex: Int = 0
    }
}
