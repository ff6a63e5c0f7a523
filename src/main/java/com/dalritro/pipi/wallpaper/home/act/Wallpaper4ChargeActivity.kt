/*
 * Shows a paged two-column grid of charge-animation wallpapers with pull-to-refresh and load-more.
 * initViews builds the adapter and presenter and registers for EventBus, and it must run before
 * initOnCreate and initBackListener, which use the lateinit adapter. initData asks the presenter
 * for the current page. The presenter answers through onWallPapersLoaded or onLoadError, which
 * fill the adapter, mark ad slots and advance page. Like and collect events from elsewhere update
 * the matching loaded items in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.activity_wallpaper4_charge.*

import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.PreviewParams
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WallPaperCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能描述：充电动效列表页
 *
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallPaperCallback {

    /**
     * Created in initViews with this activity bound as its recommend listener, so results come
     * back through onWallPapersLoaded and onLoadError.
     */
    lateinit var presenter: HomePresenter
    /**
     * The next page to request, starting at 1. A refresh resets it to 1, and it goes up only when
     * a full page arrives.
     */
    var page = 1
    var pageSize = 10
    /**
     * A running item position across all loaded pages, used by markAdSlots to choose ad slots. It
     * is reset to 0 only when a page-1 result arrives.
     */
    var itemIndex = 0
    /**
     * Counts the items passed through markAdSlots since the last page-1 result.
     */
    var loadedCount = 0
    lateinit var adapter: WallPaperListAdapter
    var fromPage = ""

    /**
     * Limits the progress dialog to the first page-1 load. Later refreshes rely on the
     * pull-to-refresh header instead.
     */
    var adPending = true

    override fun initBackListener() {
        super.initBackListener()

        srlWallPaperList.setOnRefreshListener { resetAndLoad() }
        // Opens the detail screen with the whole adapter list and the tapped position, then
        // reports a stat for that item's id.
        adapter.setOnItemClickListener { ada, _, position ->
            val dataList = ada.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(this, PreviewParams(dataList, position), pageTag = PageTag.CHARGE_ANIM)
            WallPaperModuleHelper.reportSetStats(4, dataList[position].id)
        }
        // Load-more re-enters initData, which requests the current value of page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        listWallPaperListAct.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val gridLayoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                        val lastPosition =
                            gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        // When scrolling stops with the last item fully visible, this forces the
                        // load-more module into its loading state.
                        if (lastPosition == gridLayoutManager.itemCount - 1) {
                            adapter.loadMoreModule.loadMoreToLoading()
                            val endStatus = LoadMoreStatus.End
                        }
                    }
                }
            }
        })
    }

    override fun initData() {
        super.initData()
        // Shows the progress dialog only on the first page-1 request; adPending then stays false.
        if (page == 1 && adPending) {
            SessionManager.showProgress(view = this)
            adPending = false
        }
        presenter.loadRecommendWallPaperGrid(page, pageSize, 0)
    }

    var wallPaperList = arrayListOf<WallPaperBean>()
    override fun initViews() {
        super.initViews()
        // Falls back to an empty value when the intent lacks the extra.
        fromPage = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(
            this,
            getPageTag3()
        )
        // The load-more module starts loading once the list comes within pageSize items of its
        // end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindRecommendListener(this)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallpaper4_charge
    }

    override fun initOnCreate() {
        super.initOnCreate()
        tvTitle.text = StringDecoder.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        // Two columns; the scroll listener casts the layout manager back to GridLayoutManager.
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    /**
     * Resets only page; itemIndex and loadedCount are cleared when the page-1 result arrives.
     */
    private fun resetAndLoad() {
        page = 1
        initData()
    }

    /**
     * A page-1 result replaces the data; any later page is appended. With pageSize 10, a 10-item
     * page completes loading and moves page to 2. A 7-item page ends load-more and leaves page
     * unchanged.
     */
    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        if (page == 1) {
            loadedCount = 0
            itemIndex = 0
            SessionManager.dismissProgress(this)
            finishRefresh2()
            adapter.setNewData(markAdSlots(wallPapers))
            // The empty view is set only when the first page returns no items.
            if (wallPapers.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(markAdSlots(wallPapers))
        }
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Marks beans in place as ad slots (type 2) and returns them in a new list. With the defaults
     * 3 and 7, items at itemIndex 10, 17, 24 and so on are marked. The count carries on across
     * pages, so slots keep their spacing after each append.
     */
    private fun markAdSlots(wallPapers: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val cfg = AdManager.getAdConfig()
        val slideInterval = cfg?.slideInterval ?: 7
        val showInterval = cfg?.showInterval ?: 3
        val out = arrayListOf<WallPaperBean>()
        for (w in wallPapers) {
            if (showInterval != itemIndex && itemIndex - showInterval > 0
                && (itemIndex - showInterval) % slideInterval == 0
            ) {
                w.type = 2 // ad slot
            }
            out.add(w)
            itemIndex++
            loadedCount++
        }
        return out
    }

    /**
     * Ignores any exception raised while finishing the refresh header.
     */
    private fun finishRefresh2() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * page is not advanced here, so the next load-more asks for the same page again. On page 1,
     * the empty view is shown instead.
     */
    override fun onLoadError(errorCode: Int) {
        SessionManager.dismissProgress(this)
        try {
            finishRefresh2()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
        if (page == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    private fun getPageTag3(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyHint(): String {
        return StringDecoder.decode("")
    }

    // 列表项点赞、收藏状态变化后同步修改列表数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // Runs on the main thread. It finds the first bean with the event's id and applies only
        // the first set flag, in the order collect, like, uncollect, unlike. It then logs the bean
        // and stops searching.
        val data = adapter.data
        val list = data as ArrayList<WallPaperBean>
        this.let {
            for (wallpaperBean in list) {
                if (wallpaperBean.id == event.wallpaperId) {
                    if (event.isCollect) {
                        wallpaperBean.collectNum++
                        wallpaperBean.collectStatus = true
                    } else if (event.isLike) {
                        wallpaperBean.likeNum++
                        wallpaperBean.likeStatus = true
                    } else if (event.isUncollect) {
                        wallpaperBean.collectNum--
                        wallpaperBean.collectStatus = false
                    } else if (event.isUnlike) {
                        wallpaperBean.likeNum--
                        wallpaperBean.likeStatus = false
                    }
                    Tag.infoTag(StringDecoder.decode("") + wallpaperBean)
                    break
                }
            }
        }
    }


}
