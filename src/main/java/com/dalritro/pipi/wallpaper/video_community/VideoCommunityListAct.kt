/*
 * Shows a two-column grid of video community entries, loaded page by page, with pull-to-refresh
 * and load-more. initData asks VideoCommunityPresenter for the current page. Its callback sends a
 * null result to onLoadFailed and a list to onDataLoaded, which replaces or appends adapter data
 * and advances page. refreshData resets page to 1 and clears the helper's reported ids before
 * reloading. initBackListener registers the back, refresh, scroll, item-click and event-helper
 * listeners, and each tracking call passes decoded strings to EventTracker.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import kotlinx.android.synthetic.main.activity_video_community_list.*
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 视频社区列表
 */
class VideoCommunityListAct : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                variEventName = StringDecoder.decode("")
            )
        )
    }

    /**
     * Next page to request. It rises only after a full page arrives, so a short or null result
     * leaves it unchanged.
     */
    var page = 1
    /**
     * A result with at least this many items counts as a full page, meaning more may follow.
     */
    var pageSize = 10
    var eventHelper = ListDataEventHelper()
    var adapter = VideoCommunityListAdapter()

    override fun initData() {
        super.initData()

        // First load, refresh and load-more all use this one call and differ only by page; the
        // callback gets null on failure.
        VideoCommunityPresenter.loadVideoList(page, pageSize) {
            if (it == null) {
                onLoadFailed()
            } else {
                onDataLoaded(it)
            }
        }
    }

    override fun initViews() {
        super.initViews()
    }

    override fun initOnCreate() {
        super.initOnCreate()
        srlVideoCommunity.setRefreshHeader(ClassicsHeader(this))
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        // Load-more reuses initData, which requests whatever page currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener {

            initData()
        }
    }

    override fun initBackListener() {
        super.initBackListener()
        imgBack.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.
                buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            finish()
        }
        srlVideoCommunity.setOnRefreshListener {
            refreshData()
        }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        EventTracker.track(
                            StringDecoder.decode(""), EventTracker.buildParams(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                variEventName = StringDecoder.decode("")
                            )
                        )

                    }
                }
            }
        })
        // Copies the adapter's data so the detail screen receives its own list; the bounds check
        // covers only the tracking call.
        adapter.setOnItemClickListener { _, _, position ->
            var list = ArrayList<VideoCommunityBean>(adapter
                .data)
            if (position < list.size) {
                var data = list.get(position)
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.
                    buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        data.videoId ?: ""
                    ))
            }
            VideoCommunityDetailAct.start(this, VideoCommunityDetailAct
                .DataBean(position, list))
        }
        // The adapter given to the helper implements RecyclerHost; the helper's callback forwards
        // each bean's id to onBeanSelected.
        eventHelper.attach(adapter) {
            onBeanSelected(it.beanId)

        }

    }

    fun onBeanSelected(beanId: String) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                beanId
            )
        )
    }

    /**
     * 刷新列表数据
     */
    private fun refreshData() {
        // The helper's reported-id state is reset before page goes back to 1 and the first page
        // reloads.
        eventHelper.clearReportedIds()
        page = 1
        initData()
    }

    /**
     * 加载列表数据
     */
    private fun onDataLoaded(data: ArrayList<VideoCommunityBean>) {
        // Page 1 means a first load or a refresh, so the refresh spinner stops and the list is
        // replaced; later pages are appended.
        if (page == 1) {
            srlVideoCommunity?.finishRefresh()
            adapter.setList(data)
            // Reporting visible items waits 100 ms after setList, so it runs once the list has had
            // time to show the new rows.
            rcvList?.postDelayed({
                eventHelper.reportVisibleItems()
            }, 100)
        } else {
            adapter.addData(data)
        }
        // With pageSize 10, a 10-item result calls loadMoreComplete and page becomes 2. A later
        // 4-item result is appended, calls loadMoreEnd, and page stays 2.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * 处理加载失败
     */
    private fun onLoadFailed() {

    }

    companion object {
        /**
         * start activity
         * @param context Context
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }
}
