/*
 * Shows gravity wallpapers in a two-column grid, fetched page by page through HomePresenter, which
 * reports back through showGravityList or onLoadError. The page counter links both callbacks:
 * pull-to-refresh sets it to 1, a non-empty result moves it on, and load-more, the no-network
 * retry and refresh all call initView to fetch the current page. Page 1 results replace the list
 * and later pages are appended, each after passing through ListDataHelper.insertAds. Tapping an
 * item opens GravityPreviewActivity with the adapter's whole list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.GravityWallpaperView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityWallpaperView {

    private val cacheName: String get() = StringDecoder.decode("")
    private val pageTag: String get() = StringDecoder.decode("")
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, goes up only after a non-empty result and goes back to
     * 1 on refresh.
     */
    private var page = 1
    private var listDataHelper = ListDataHelper()
    override fun getLayoutId(): Int = R.layout.fragment_gravity_wallpaper_nature


    override fun loadData() {
        // Binding must happen before any load so the presenter's results reach this fragment.
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        RecyclerConfigurator.configure(recyclerView4D)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //屏幕停止滚动
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildParams(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            actionState = StringDecoder.decode("")
                        )
                    )
                    // Bottom check, for example: with 10 items, reaching the end means position 9
                    // is fully visible, since 9 equals 10 - 1.
                    val gridLayoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = gridLayoutManager.itemCount
                    if (lastItemPosition == itemCount - 1) {
                        // The extra event fires only once load-more has been marked finished,
                        // meaning an empty page has already come back.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView =
            AdapterLoadMoreListener(
                context?.applicationContext!!,
                cacheName
            )
        // Lets load-more start before the user reaches the very last item, so the next page is
        // requested early.
        adapter.loadMoreModule.preLoadNumber = 3
        val fragment = this
        adapter.loadMoreModule.setOnLoadMoreListener {
            // No page number is passed here because page was already increased after the previous
            // successful result.
            fragment.initView()
        }
        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener { fragment.initView() }
    }

    override fun showGravityList(list: ArrayList<GravityBean>) {
        finishRefresh6()
        //数据加载和刷新
        if (page == 1) {
            // Page 1 means a first load or a refresh, so ad bookkeeping starts over and the
            // adapter's list is replaced rather than extended.
            listDataHelper.reset()
            adapter.setList(listDataHelper.insertAds(list) { bean, adType ->
                listDataHelper.recordAdPosition(bean, adType)
            })
        } else {
            adapter.addData(listDataHelper.insertAds(list) { bean, adType ->
                listDataHelper.recordAdPosition(bean, adType)
            })
        }

        // An empty page stops further load-more and leaves page where it is. Any other result
        // moves to the next page.
        if (list.size == 0)
            adapter.loadMoreModule.loadMoreEnd()
        else {
            page++
            adapter.loadMoreModule.loadMoreComplete() //通知adapter，当前加载完成，可以显示下一页
        }
        // Any successful result hides the no-network view, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun initView() {
        presenter.loadGravityList(page)
    }

    override fun initObservers() {
        val fragment = this
        adapter.setOnItemClickListener { adapter, view, position ->
            //绘制WallpaperPreviewActivity所需数据包
            val listData: List<GravityBean> = fragment.adapter.data
            GravityPreviewActivity.GravityPreviewLauncher.start(
                requireContext(),
                GravityBeanList().apply {
                    this.position = position
                    this.listData = listData as ArrayList<GravityBean>?
                }
            )
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Reset before reloading so showGravityList treats the result as page 1 and replaces
            // the list.
            fragment.page = 1
            fragment.initView()
        }

    }

    override fun onLoadError(error: Int) {
        finishRefresh6()
        //网络请求错误处理
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun finishRefresh6() {
        // Any exception from finishing the refresh is ignored, so the result or error handling
        // after this call still runs.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }
}
