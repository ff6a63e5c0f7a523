/*
 * Shows a two-column, paged grid of touch wallpapers with pull-to-refresh, load-more and a
 * no-network view. postData asks the presenter for a page of 20 items at the shared page counter
 * and routes the result to appendWallpapers or showLoadError. Both of those end any refresh and
 * update the adapter's load-more state. Refresh resets the counter to 1, and each non-empty page
 * advances it, so the next load-more requests the following page. Screen starts, scroll stops and
 * item taps are reported to EventTracker with the page tag carried by the launching intent.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.StringDecoder

class TouchWallpaperListAct : BaseActivity {
    private var category: CategoryBean? = null
    private val presenter = HomePresenter()
    private val adapter = TouchWallpaperListAdapter()
    /**
     * Next page to request, starting at 1. It grows only after a non-empty page arrives: after
     * page 1 returns 20 items it becomes 2, so the next load-more asks for page 2.
     */
    private var page = 1

    override fun getLayoutId() = R.layout.activity_touch_wallpaper_list

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), fromPage = pageTag.info))
    }

    companion object {
        /**
         * The tag is stored in the intent so the pageTag used in the tracking calls can report
         * which screen opened this list.
         */
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            context.startActivity(Intent(context, TouchWallpaperListAct::class.java).apply {
                PageTagHelper.putPageTag(this, tag)
            })
        }
    }

    constructor()

    constructor(categoryBean: CategoryBean) {
        category = categoryBean
    }

    fun postData() {
        presenter.loadBaseBeans(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                showLoadError()
            },
            { beans ->
                // Keep only the touch wallpaper entries of the page
                appendWallpapers(beans.filterIsInstanceTo(ArrayList<TouchWallpaperBean>()))
            }
        )
    }

    override fun initData() = postData()

    override fun initViews() {
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, getRequestTag())
        // Load-more starts while two items are still below the visible area, so the next page is
        // requested before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    override fun initOnCreate() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun initBackListener() {
        super.initBackListener()
        imgBack.setOnClickListener { finish() }
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode(""), fromPage = pageTag.info))
                }
            }
        })
        clNoNetRoot.setOnClickListener {
            // Retries at the current page, so a failed first load asks for page 1 again.
            postData()
        }
        refreshView.setOnRefreshListener {
            // Resetting the counter before the request makes appendWallpapers replace the list
            // instead of appending to it.
            page = 1
            postData()
        }
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            val wallpaperBean = baseQuickAdapter.data[position] as TouchWallpaperBean
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), resourceId = wallpaperBean.id, fromPage = pageTag.info, vipType = StringDecoder.decode(if (wallpaperBean.execVipFeatures == 1) "" else ""))
            )
            // The detail screen is tagged as opened from this list, whatever tag this screen was
            // started with.
            TouchWallpaperDetailAct.start(this, wallpaperBean, pageTag = PageTag.TOUCH_WALLPAPER_LIST)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }
    private fun getRequestTag() = StringDecoder.decode("")

    private fun stopRefresh() {
        refreshView?.finishRefresh()
    }

    fun showLoadError() {
        stopRefresh()
        // A failed first page has nothing to show, so the no-network view appears. A failure on a
        // later page only ends the load-more state and leaves the loaded items in place.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun appendWallpapers(beans: ArrayList<TouchWallpaperBean>) {
        stopRefresh()
        if (page == 1) {
            adapter.setNewData(beans)
        } else {
            adapter.addData(beans)
        }
        // An empty page ends load-more and leaves the counter unchanged. This includes a page
        // whose items were all dropped by the filter in postData.
        if (beans.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network view left by an earlier failed first page.
        clNoNetRoot.visibility = View.GONE
    }
}
