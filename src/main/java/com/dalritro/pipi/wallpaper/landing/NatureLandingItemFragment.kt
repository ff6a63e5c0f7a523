/*
 * Shows a two-column, paged, pull-to-refresh grid of LandingBean items for one category. initView
 * asks HomePresenter for the current page. showLandingList or onLoadError then updates the
 * adapter, the page counter and the load-more state. Refresh resets to page 1 and load-more
 * requests the next page, both through initView. The no-network view retries the same page.
 * Tapping an item passes the loaded list and the position to LandingBeanList and opens
 * LandingPreviewActivity. EventTracker logs resume, item clicks, scroll stops and reaching the end
 * of the list.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.LandingListView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

class NatureLandingItemFragment : BaseFragment, LandingListView {

    /**
     * The next page to request. Page 1 replaces the adapter data and later pages append. It only
     * advances after a non-empty page arrives.
     */
    var page = 1
    private var category: CategoryBean? = null

    private var adapter = LandingItemFragmenAdapter()
    private var presenter = HomePresenter()
    private var beanList = LandingBeanList()

    /**
     * This constructor leaves category null, while initView dereferences category.code with !!. So
     * only fragments built with a category can load pages.
     */
    constructor()
    constructor(category: CategoryBean) : super(){
        this.category = category
    }

    override fun getLayoutId() = R.layout.fragment_landing_item_layout
    /**
     * Registers the result listener before any request is made. With preLoadNumber 2, load-more
     * fires when the list scrolls within two items of its end.
     */
    override fun loadData() {
        presenter.bindLandingListListener(this)
        adapter.loadMoreModule.loadMoreView =
            AdapterLoadMoreListener(requireContext(),getSourceKey())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initObservers() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        EventTracker.logEvent(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            description = StringDecoder.decode("")
        ))
    }

    override fun initStatus() {
        super.initStatus()
        // Load-more reuses initView. The last successful page already advanced `page`, so this
        // fetches the following page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initView()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            beanList.setPosition(position)
            beanList.setListData(list)
            EventTracker.logEvent(StringDecoder.decode(""), EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            ))
            activity?.let {
                com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity.start(it, beanList, category)
            }
        }
        RecyclerConfigurator.configure(requireView().findViewById(R.id.recyclerViewLandingItem))

        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                // Only a scroll that comes to rest, over a non-empty list, is reported.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // 略过空集
                if (adapter.data.isEmpty()) return

                // 停止滚动时上报
                EventTracker.logEvent(StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    description = StringDecoder.decode("")
                ))

                // 判断是否滑到底
                val lm = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager as GridLayoutManager
                val lastVisible = lm.findLastCompletelyVisibleItemPosition()
                val lastItem = lm.itemCount - 1
                // Suppose there are 20 items and item 19 is fully visible. The end event is logged
                // only if status is End as well, which loadMoreEnd sets after an empty page.
                if (lastVisible == lastItem && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                    // 上报到底事件
                    EventTracker.logEvent(StringDecoder.decode(""), EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    ))
                }
            }
        })
    }

    override fun initView() {
        presenter.loadLandingSearch(category?.code!!, page)
    }

    override fun initListeners() {
        super.initListeners()

        // 添加无网络点击事件
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            initView()
        }

        // Resetting page to 1 makes the next result replace the grid instead of appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).setOnRefreshListener {
            page = 1
            initView()
        }
    }

    private fun getSourceKey(): String {
        return StringDecoder.decode("")
    }

    /**
     * Page 1 with 20 items: data is replaced, page becomes 2, load-more completes. Page 2 with 0
     * items: nothing is added, loadMoreEnd stops further loads, and page stays 2. Any success
     * hides the no-network view.
     */
    override fun showLandingList(list: ArrayList<LandingBean>) {
        finishRefresh3()
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        requireView().findViewById<View>(R.id.clNoNetRoot).setVisibility(View.GONE)
    }

    /**
     * A first-page failure shows the no-network view, whose tap retries. A later-page failure only
     * completes load-more. In both cases page is unchanged, so the retry requests the same page.
     */
    override fun onLoadError(err: Int) {
        finishRefresh3()
        if (page == 1) {
            requireView().findViewById<View>(R.id.clNoNetRoot).setVisibility(View.VISIBLE)
            return
        }
        adapter.loadMoreModule.loadMoreComplete()
    }

    /**
     * Any exception from finishRefresh is caught and ignored, for example requireView throwing
     * when the fragment has no view.
     */
    private fun finishRefresh3() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (e: Exception) {
        }
    }
}
