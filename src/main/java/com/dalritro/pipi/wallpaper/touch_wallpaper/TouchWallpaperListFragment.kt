/*
 * Shows a paged two-column grid of touch wallpapers loaded through HomePresenter, with
 * pull-to-refresh, load-more paging and a no-network panel for retries. The mPage counter links
 * the steps. Each fetch asks for page mPage, keeps only TouchWallpaperBean results and passes them
 * to onDataLoaded, or calls onLoadFailed on failure. Refresh resets the counter to 1, and only a
 * non-empty page advances it. Page 1 replaces the adapter's list and later pages are appended to
 * it. Scroll-idle, item-click and failure events are reported through EventTracker.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.RecyclerConfigurator
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder

class TouchWallpaperListFragment : BaseFragment() {

    private val mHomePresenter = HomePresenter()
    /**
     * Next page to request. A value of 1 also means the first page, which decides whether results
     * replace or append and whether a failure shows the no-network panel.
     */
    private var mPage = 1
    private val mAdapter = TouchWallpaperListAdapter()
    override fun getLayoutId(): Int = R.layout.fragment_touch_wallpaper_list

    override fun logPage() {
    }

    override fun loadData() {
        // The footer view is built with this list's category key. preLoadNumber 2 makes the
        // adapter ask for more while two items are still left before the end.
        mAdapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getCategoryKey())
        mAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initView() {
        // Requests page mPage with 20 items. The first lambda is the failure path and the trailing
        // one gets the results. First load, refresh, retry and load-more all use this same call.
        mHomePresenter.loadBaseBeans(mPage, 20, StringDecoder.decode(""), StringDecoder.decode(""), {
            onLoadFailed()
        }) { list: ArrayList<BaseBean> ->
            val touchWallpaperList = ArrayList<TouchWallpaperBean>()
            // Items of other BaseBean subtypes are dropped. For example, 20 results with 3 of
            // another kind give 17 items, and the page still counts as non-empty.
            for (baseBean in list) {
                if (baseBean is TouchWallpaperBean) {
                    touchWallpaperList.add(baseBean)
                }
            }
            onDataLoaded(touchWallpaperList)
        }
    }

    override fun initObservers() {
        // The scroll listener casts this manager back to GridLayoutManager, so it has to stay a
        // GridLayoutManager.
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = mAdapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun initToolbar() {
        super.initToolbar()
        val mFragment = this
        RecyclerConfigurator.configure(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //滚动停止
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    ))
                    // The synthetic view lookup returns null after the fragment's view is gone, so
                    // a late idle callback stops here.
                    if (rcvList == null) {
                        return
                    }
                    val gridLayoutManager = rcvList.layoutManager as GridLayoutManager
                    // 已滑到最后一项且没有更多数据时上报
                    val lastVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // With 40 items this passes only when position 39 is fully visible and the
                    // last fetch returned an empty page, which set the status to End.
                    if (lastVisibleItemPosition == gridLayoutManager.itemCount - 1 && mFragment.mAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        ))
                    }
                }
            }
        })
        // Tapping the no-network panel retries the current page without resetting mPage.
        clNoNetRoot.setOnClickListener(::onNoNetClick)
        refreshView.setOnRefreshListener(::onRefreshRequested)
    }

    override fun initStatus() {
        super.initStatus()
        val mFragment = this
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val touchWallpaperBean = adapter.data[position] as TouchWallpaperBean
            try {
                // If tracking or the id conversion throws, the exception is only printed and the
                // detail screen below still opens.
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    touchWallpaperBean.id.toInt()
                ))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TouchWallpaperDetailAct.start(requireContext(), touchWallpaperBean, false, PageTag.TOUCH_WALLPAPER_TAB)
        }
        // Load-more uses the same fetch, and mPage was already advanced by the last non-empty
        // page.
        mAdapter.loadMoreModule.setOnLoadMoreListener { mFragment.initView() }
    }

    private fun onRefreshRequested(layout: RefreshLayout) {
        mPage = 1
        initView()
    }

    private fun onNoNetClick(v: View) {
        initView()
    }

    fun onLoadFailed() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        ))
        finishRefresh()
        // A first-page failure shows the no-network panel. A later-page failure only clears the
        // footer's loading state, and mPage is unchanged, so the same page is requested again.
        if (mPage == 1) {
            clNoNetRoot?.isVisible = true
        } else {
            mAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(touchList: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        if (mPage == 1) {
            mAdapter.setList(touchList)
        } else {
            mAdapter.addData(touchList)
        }
        // An empty page marks the end and does not advance the counter. For example, after pages
        // 1–3 load, mPage is 4, and an empty page 4 leaves it at 4.
        if (touchList.size == 0) {
            mAdapter.loadMoreModule.loadMoreEnd()
        } else {
            mPage++
            mAdapter.loadMoreModule.loadMoreComplete()
        }

        // The panel is hidden after any successful response, even an empty one.
        clNoNetRoot.isGone = true
    }

    /**
     * 停止所有刷新
     */
    private fun finishRefresh() {
        // The null check covers a response that arrives after the view is destroyed.
        refreshView?.finishRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun getCategoryKey(): String {
        return StringDecoder.decode("")
    }
}
