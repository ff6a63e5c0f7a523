/*
 * Shows a paged two-column grid of gravity wallpapers loaded through HomePresenter, with
 * pull-to-refresh, load-more, a no-network retry panel and analytics events. loadData binds this
 * fragment as the presenter's gravity listener and wires the grid, initView asks the presenter for
 * the page in pageIndex, and the results come back through showGravityList or onLoadError.
 * pageIndex is shared state: pull-to-refresh sets it back to 1, and each non-empty page moves it
 * forward. Both callbacks check whether it is still 1 to choose between replacing and appending,
 * or between the retry panel and a load-more failure.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.GravityWallpaperView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GravityWallpaperFragment : BaseFragment(), GravityWallpaperView {
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request, starting at 1, which both callbacks treat as the first page. It only
     * moves forward after a non-empty page arrives, so a failed load-more asks for the same page
     * again.
     */
    private var pageIndex = 1
    /**
     * Builds each page with ads put in before it reaches the adapter; reset is called before a
     * first page is inserted.
     */
    private val listHelper = ListDataHelper()

    private val loadMoreViewArgument get() = StringDecoder.decode("")

    private val alternateViewArgument get() = StringDecoder.decode("")

    /**
     * Uses requireView(), so it must run once the view exists. Binding first makes the presenter's
     * answers reach this fragment's showGravityList and onLoadError.
     */
    override fun loadData() {
        presenter.bindGravityListener(this)
        val recyclerRef = requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
        recyclerRef.layoutManager = GridLayoutManager(this.context, 2)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(context?.applicationContext!!, loadMoreViewArgument)
        // The load-more library starts loading once the list is scrolled within three items of its
        // end.
        adapter.loadMoreModule.preLoadNumber = 3
        // Load-more does not change pageIndex itself; it asks for the page that the last
        // successful showGravityList already moved to.
        adapter.loadMoreModule.setOnLoadMoreListener { requestRefresh(this) }
        recyclerRef.adapter = adapter
        //无网络重试
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { onRetryClick(this, it) }
    }

    override fun logPage() {
        super.logPage()
        adapter.notifyDataSetChanged()
    }

    /**
     * Helpers take the fragment as an argument. requestRefresh and onRetryClick both just ask for
     * the current pageIndex again.
     */
    private companion object {
        fun requestRefresh(fragment: GravityWallpaperFragment) {
            fragment.initView()
        }

        fun getAdapter(fragment: GravityWallpaperFragment): GravityAdapter {
            return fragment.adapter
        }

        fun onRetryClick(fragment: GravityWallpaperFragment, it: View) {
            fragment.initView()
        }

        /**
         * The position i indexes the adapter's data directly, so it matches what the grid shows,
         * ads included.
         */
        fun onItemClick(fragment: GravityWallpaperFragment, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            val gravityBeanList: List<GravityBean> = fragment.adapter.data
            // Only the tracking is guarded: if it throws, the trace is printed and the preview
            // still opens.
            try {
                val gravityBean = gravityBeanList[i]
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.createEvent(
                        pageModule = StringDecoder.decode(""),
                        eventName = StringDecoder.decode(""),
                        cardStyle = StringDecoder.decode(""),
                        isSwipeRight = StringDecoder.decode(""),
                        filterKey = StringDecoder.decode(""),
                        imageId = gravityBean.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.GravityPreviewLauncher.start(
                fragment.requireContext(),
                GravityBeanList().apply {
                    this.position = i
                    // Copies the adapter data, so pages appended later do not change the list the
                    // preview got.
                    this.listData = ArrayList(gravityBeanList)
                }
            )
        }

        /**
         * Starting again from page 1 makes the next showGravityList replace the grid rather than
         * append to it.
         */
        fun onRefreshTriggered(fragment: GravityWallpaperFragment, it: RefreshLayout) {
            fragment.pageIndex = 1
            fragment.initView()
        }

        fun getListHelper(fragment: GravityWallpaperFragment): ListDataHelper {
            return fragment.listHelper
        }
    }

    /**
     * For example, a first page of 20 items replaces the grid and moves pageIndex to 2. A later
     * empty page ends load-more and leaves pageIndex unchanged.
     */
    override fun showGravityList(list: ArrayList<GravityBean>) {
        // Stops the pull-to-refresh animation for every result, including ones started by
        // load-more.
        finishRefreshing()
        if (pageIndex == 1) {
            listHelper.reset()
            adapter.setList(listHelper.insertAds(list) { item, adType ->
                getListHelper(this).bindGravityItem(item, adType)
            })
        } else {
            adapter.addData(listHelper.insertAds(list) { item, adType ->
                getListHelper(this).bindGravityItem(item, adType)
            })
        }
        // Emptiness is judged on the raw page, before ads are added, so an empty response always
        // ends load-more.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex += 1
            adapter.loadMoreModule.loadMoreComplete()
        }
        //无网络重试
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initView() {
        presenter.loadGravityList(pageIndex)
    }

    override fun initObservers() {
        adapter.setOnItemClickListener { adapter, view, i -> onItemClick(this, adapter, view, i) }
        val refreshRef = requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
        refreshRef.setRefreshHeader(ClassicsHeader(context))
        refreshRef.setOnRefreshListener { it -> onRefreshTriggered(this, it) }
    }

    /**
     * A first-page failure shows the retry panel over the grid. A later failure marks load-more as
     * failed so its footer can try the same page again.
     */
    override fun onLoadError(status: Int) {
        finishRefreshing()
        if (pageIndex == 1) {
            //无网络重试
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                pageModule = StringDecoder.decode(""),
                eventName = StringDecoder.decode(""),
                cardStyle = StringDecoder.decode(""),
                isSwipeRight = StringDecoder.decode(""),
                filterKey = StringDecoder.decode("")
            )
        )
    }

    override fun initStatus() {
        // Adds one idle-scroll listener that sends a tracking event each time scrolling stops.
        RecyclerConfigurator.configure(requireView().findViewById(R.id.recyclerView4D))
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.createEvent(
                                    pageModule = StringDecoder.decode(""),
                                    eventName = StringDecoder.decode(""),
                                    isSwipeRight = StringDecoder.decode(""),
                                    filterKey = StringDecoder.decode("")
                                )
                            )
                            val layoutManager =
                                (requireView().findViewById<RecyclerView>(R.id.recyclerView4D)).layoutManager
                                    ?: throw NullPointerException(
                                        StringDecoder.decode("")
                                    )
                            val gridlayoutManage: GridLayoutManager =
                                layoutManager as GridLayoutManager
                            val lastItem = gridlayoutManage.findLastCompletelyVisibleItemPosition()
                            // The second event fires only when the last item is fully in view and
                            // load-more has already reached End. For example, with 40 items,
                            // lastItem must be 39 and the last page must have come back empty.
                            if (lastItem == gridlayoutManage.itemCount - 1
                                && getAdapter(this@GravityWallpaperFragment).loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                            ) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.createEvent(
                                        pageModule = StringDecoder.decode(""),
                                        eventName = StringDecoder.decode(""),
                                        cardStyle = StringDecoder.decode(""),
                                        isSwipeRight = StringDecoder.decode(""),
                                        filterKey = StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                        else -> {
                        }
                    }
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper
    }

    /**
     * Swallows any exception from the lookup, for instance requireView() throwing when the view is
     * gone, so stopping the animation never ends the callback early.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
