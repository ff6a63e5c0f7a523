/*
 * Shows one wallpaper category as a two-column paged grid of MagicBean items, backed by
 * HomePresenter, with pull-to-refresh, load-more and a no-network retry overlay. initView asks the
 * presenter for the current page, and the presenter answers through showMagicList or onLoadError.
 * On page 1 those callbacks replace the list; on later pages they append to it. The page counter
 * is shared by refresh, retry and load-more. Views are looked up through findViewCached, whose map
 * is emptied in onDestroyView.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.MagicView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

open class MagicItemFragment() : BaseFragment(), MagicView {

    /**
     * With the no-argument constructor, category stays null, and null is what gets passed to the
     * preview screen.
     */
    constructor(categoryBean: CategoryBean) : this() {
        category = categoryBean
    }

    var presenter = HomePresenter()
    private var adapter: MagicAdapter = MagicAdapter()
    /**
     * Next page to request: it starts at 1, advances only after a non-empty result, and goes back
     * to 1 on pull-to-refresh.
     */
    var page = 1
    private val listHelper = ListDataHelper()
    private var category: CategoryBean? = null

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * If the refresh layout is not found, the cast of null throws, and that exception is ignored
     * here along with any other.
     */
    private fun stopRefresh() {
        try {
            (findViewCached(R.id.refreshMagic) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun loadData() {
        presenter.bindMagicListener(this)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getCacheKey())
        // The adapter asks for the next page when the list is within 2 items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_nature_magic_item_layout
    }

    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }

    override fun logPage() {
        super.logPage()
        // Rebinds every visible row, not just changed ones.
        adapter.notifyDataSetChanged()
    }

    override fun initView() {
        // Retry, refresh and load-more all call this with the current page value.
        presenter.loadTaggedSearch(page, StringDecoder.decode(""))
    }

    override fun initObservers() {
        (findViewCached(R.id.recyclerViewMagic) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findViewCached(R.id.recyclerViewMagic) as RecyclerView).adapter = adapter
        (findViewCached(R.id.refreshMagic) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun showMagicList(list: java.util.ArrayList<MagicBean>) {
        stopRefresh()
        // Page 1 resets the ad helper and replaces the whole list, for example after a refresh.
        // Any other page appends, so page 3 follows pages 1 and 2.
        if (page == 1) {
            listHelper.reset()
            adapter.setList(listHelper.insertAds(list, { item, type -> listHelper.applyAdType(item, type) }))
        } else adapter.addData(listHelper.insertAds(list, { item, type -> listHelper.applyAdType(item, type) }))

        // An empty result ends paging and leaves page unchanged, so a later load-more asks for the
        // same page again.
        if (list.isEmpty()) adapter.loadMoreModule.loadMoreEnd()
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        stopRefresh()
        // A failure on the first page shows the retry overlay. A later failure only completes
        // load-more and keeps page, so scrolling retries that same page.
        if (page == 1) {
            (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).visibility = View.VISIBLE
        } else adapter.loadMoreModule.loadMoreComplete()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

    }

    override fun initToolbar() {
        super.initToolbar()
        RecyclerConfigurator.configure(findViewCached(R.id.recyclerViewMagic) as RecyclerView)
        (findViewCached(R.id.recyclerViewMagic) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the checks below run only when scrolling
                // stops.
                if (newState == 0) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), state = StringDecoder.decode("")))
                    if (findViewCached(R.id.recyclerViewMagic) as RecyclerView? == null) return
                    val layoutManager: GridLayoutManager = (findViewCached(R.id.recyclerViewMagic) as RecyclerView).layoutManager as GridLayoutManager
                    // reached the bottom with nothing more to load
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
                    }
                }
            }
        })
        (findViewCached(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener { initView() }
        (findViewCached(R.id.refreshMagic) as SmartRefreshLayout).setOnRefreshListener {
            // Resetting to 1 first makes showMagicList replace the list instead of appending to
            // it.
            page = 1
            initView()
        }
    }

    override fun initStatus() {
        super.initStatus()
        // Casts each row to MagicBean, so every item in the adapter data is expected to be one.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as MagicBean
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), itemId = item.id))
            MagicPreviewActicity.launch(
                requireContext(),
                item,
                category
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener { initView() }
    }


    /**
     * Returns the cached view if there is one. Otherwise it searches the fragment's root view and
     * caches only a non-null result. Before the view exists or after it is destroyed, this returns
     * null.
     */
    fun findViewCached(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                map[id] = view
            }
        }
        return view
    }

    /**
     * Cleared on view destruction so views from an old hierarchy are not served after the view is
     * recreated.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    val viewCache: MutableMap<Int, View> = LinkedHashMap()
}
