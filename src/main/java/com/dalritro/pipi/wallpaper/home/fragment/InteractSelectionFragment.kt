/*
 * Shows a two-column, paged grid of items from HomePresenter, with pull-to-refresh, load-more, an
 * empty view and a no-network overlay. postData asks for the current page and hands the result to
 * onExecListData or showLoadError, which update the adapter, the load-more state and the page
 * counter. The adapter is lateinit, so loadData must run before initObservers, initStatus, logPage
 * or any response touches it. Refresh, overlay taps and load-more all go back through postData.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

class InteractSelectionFragment() : BaseFragment() {

    /**
     * Reset before each first-page result, so a refreshed list does not keep state built up while
     * earlier pages were added.
     */
    private val listDataHelper = ListDataHelper()
    /**
     * Next page to request: starts at 1, goes up only after a non-empty response, and is set back
     * to 1 by resetAndLoad.
     */
    var page = 1
    private lateinit var adapter: InteractSelectionListAdapter
    var presenter = HomePresenter()
    private var categoryBean: CategoryBean? = null


    constructor(categoryBean: CategoryBean) : this() {
        this.categoryBean = categoryBean
    }

    /**
     * Rebinds every visible row each time the page is logged.
     */
    override fun logPage() {
        super.logPage()
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact_selection

    /**
     * Builds the adapter with a custom load-more footer; preLoadNumber 20 asks the load-more
     * module to fire while 20 items are still left below the last visible one.
     */
    override fun loadData() {
        adapter = InteractSelectionListAdapter(requireActivity()).apply {
            loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getSourceTag())
            loadMoreModule.preLoadNumber = 20
        }
    }

    override fun initView() {
        super.initView()
        postData()
    }

    /**
     * Requests the current page with page size 20; failure goes to showLoadError and success to
     * onExecListData.
     */
    private fun postData() {
        presenter.loadBaseBeans(page, 20, StringDecoder.decode(""), StringDecoder.decode(""), { showLoadError() }) { dataList ->  onExecListData(dataList) }
    }

    private fun getSourceTag(): String {
        return StringDecoder.decode("")
    }

    private fun showEmptyView() {
        val inflater: LayoutInflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.layout_empty_for_wallpaper_list, null)
        view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
        adapter.setEmptyView(view)
    }

    /**
     * Example: page 1 with no items shows the empty view, replaces the list and ends load-more
     * while page stays 1; page 3 with 20 items is appended and page becomes 4.
     */
    fun onExecListData(dataList: ArrayList<BaseBean>) {
        finishRefreshQuietly()
        if (page == 1) {
            if (dataList.size == 0) showEmptyView()
            listDataHelper.reset()
            adapter.setList(listDataHelper.insertAds(dataList, { ad, type -> ad.coverAdType = type }))
        } else {
            adapter.addData(listDataHelper.insertAds(dataList, { ad, type -> ad.coverAdType = type }))
        }
        // An empty page is taken as the end of the data, so no further load-more is triggered
        // until a reset.
        if (dataList.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network overlay, including one shown by an earlier
        // failed first page.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }



    //显示加载失败异常
    fun showLoadError() {
        try {
            finishRefreshQuietly()
            // A failed first page has no list to keep, so the overlay covers it; a failed later
            // page keeps the loaded items and re-enables load-more so scrolling can retry.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),))
    }

    /**
     * Exceptions are dropped here, for example when requireView throws because the fragment has no
     * view.
     */
    private fun finishRefreshQuietly() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (_: Exception) {}
    }

    override fun initObservers() {
        // The layout manager is set to a two-column grid; the scroll listener below casts it back
        // to GridLayoutManager.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener { resetAndLoad() }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener { resetAndLoad() }
        RecyclerConfigurator.configure(requireView().findViewById<RecyclerView>(R.id.rcvList))
        requireView().findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.data.isNotEmpty()) {
                    // Each time scrolling settles on a non-empty list an event is logged; a second
                    // one follows only when the last item is fully visible and load-more has
                    // already ended.
                    EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), StringDecoder.decode(""),))
                    (requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager as GridLayoutManager).let { lm ->
                        if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),))
                        }
                    }
                }
            }
        })
    }

    /**
     * Putting page back to 1 makes the next response replace the list instead of adding to it.
     */
    private fun resetAndLoad() {
        page = 1
        postData()
    }

    override fun initStatus() {
        super.initStatus()
        // Load-more reuses postData, which asks for whatever page the counter holds after the last
        // success.
        adapter.loadMoreModule.setOnLoadMoreListener { postData() }
        adapter.setOnItemClickListener { adapter, _, position -> this@InteractSelectionFragment.adapter.openPreview(position) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
