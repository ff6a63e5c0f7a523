/*
 * Shows a paged three-column grid of gravity wallpapers, with pull-to-refresh, load-more paging
 * and a no-network view. The presenter fetches a page on each initData call and reports back
 * through showGravityList or onLoadError. Those callbacks use the shared page counter to decide
 * whether to replace or append rows. gravityList mirrors the adapter's rows, so a tapped position
 * can be handed to the preview screen together with the whole list. Scroll-idle events are
 * tracked, with an extra event when the end of the list is reached and nothing more can load.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTracker
import unnamed.GravityWallpaperView
import unnamed.AdapterLoadMoreListener
import unnamed.StringDecoder

/**
 * 重力壁纸列表页。
 */
class GravityActivity : BaseActivity(), GravityWallpaperView {
    override fun getLayoutId() = R.layout.activity_gravity

    /**
     * Its load-more module drives paging; the footer view and load-more callback are wired in
     * initViews.
     */
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh and advances only
     * after a non-empty page arrives.
     */
    private var page = 1
    /**
     * Kept in step with the adapter's rows so the item click handler can pass the full list to the
     * preview screen.
     */
    private val gravityList = mutableListOf<GravityBean>()

    override fun initBackListener() {
        super.initBackListener()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun initViews() {
        // Registers this screen for the presenter's results before any load can start.
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.copy(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionType = StringDecoder.decode("")
                        )
                    )
                    val manager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastItemPos =
                        manager.findLastCompletelyVisibleItemPosition()
                    // Fires only when the last item is fully on screen and the load-more module
                    // was already marked as ended by an empty page.
                    if (lastItemPos == manager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        // 滑到底且没有更多数据
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.copy(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, getSourceTag())
        // Load-more triggers once the user scrolls within three items of the end, so the next page
        // is requested before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = 3
        // Load-more reuses initData, which requests whatever page the counter currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        recyclerView4D.adapter = adapter
        // Tapping the no-network view retries the page that failed, because onLoadError leaves
        // page unchanged.
        clNoNetRoot.setOnClickListener { initData() }
    }

    override fun initOnCreate() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val beanList = GravityBeanList()
            beanList.position = position
            beanList.listData = gravityList as ArrayList<GravityBean>
            // The preview opens at the tapped position within the full loaded list.
            GravityPreviewActivity.GravityPreviewLauncher.start(this@GravityActivity, beanList)

        }
        refresh4D.setRefreshHeader(ClassicsHeader(this))
        refresh4D.setOnRefreshListener {
            // Resetting to 1 makes showGravityList replace the rows instead of appending to them.
            page = 1
            initData()
        }
    }

    private fun stopRefreshing() {
        // Called on both success and error; any exception thrown while finishing the refresh is
        // swallowed.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initData() {
        presenter.loadGravityList(page)
    }

    override fun showGravityList(list: ArrayList<GravityBean>) {
        stopRefreshing()
        // Page 1 replaces both gravityList and the adapter data, and later pages append to both,
        // so their positions stay aligned.
        if (page == 1) {
            gravityList.clear()
            gravityList.addAll(list)
            adapter.setList(list)
        } else {
            gravityList.addAll(list)
            adapter.addData(list)
        }
        // An empty page ends paging without advancing the counter. For example, after pages 1 and
        // 2 load, page is 3, and an empty reply leaves it at 3 with the footer in its end state.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        stopRefreshing()
        // A failed first page shows the full-screen no-network view. A failed later page only
        // marks the footer as failed, so rows already loaded stay in place.
        if (page == 1) clNoNetRoot.visibility = View.VISIBLE else adapter.loadMoreModule.loadMoreFail()
    }

    private fun getLogTag() = StringDecoder.decode("")

    private fun getSourceTag() = StringDecoder.decode("")

}
