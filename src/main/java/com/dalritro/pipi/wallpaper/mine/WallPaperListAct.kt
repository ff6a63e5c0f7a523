/*
 * Shows a two-column, paged grid of wallpapers picked by a keyword from the launching intent, and
 * serves as the view for WallPaperListPresenter. The keyword sets the title, the empty-state hint,
 * the load-more text and the page size. Pull-to-refresh and load-more both call initData with the
 * current page. onDataLoaded and onLoadError then either replace or append the rows, and page
 * moves forward only after a full page. EventBus registration in initViews and unregistration in
 * onDestroy let collect and like events update matching items in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.util.ArrayList
import kotlinx.android.synthetic.main.layout_act_wall_paper_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter
import unnamed.WallPaperListView

class WallPaperListAct: BaseActivity(),WallPaperListView  {
    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initData() {
        super.initData()
        // Sends the current page; onDataLoaded has already advanced it after a full page, so a
        // load-more call asks for the next one.
        presenter.loadWallpapers(page,keyword,pageSize)
    }

    var keyword: String = ""
    /**
     * Besides sizing requests, this is the load-more preload threshold and the full-page test in
     * onDataLoaded.
     */
    var pageSize: Int = 10

    /** 关键词到标题 */
    private fun titleFor(k: String): String = when (k) {
        // Branches are checked top to bottom against decoded strings; the first equal one wins,
        // otherwise the else value is used.
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else ->StringDecoder.decode("")
    }
    /** 关键词到空态文案 */
    private fun emptyHintFor(k: String): String = when (k) {
        StringDecoder.decode("")  -> StringDecoder.decode("")
        StringDecoder.decode("")           -> StringDecoder.decode("")
        StringDecoder.decode("")         -> StringDecoder.decode("")
        StringDecoder.decode("")           -> StringDecoder.decode("")
        else          -> " "
    }

    /** 关键词到加载更多视图文案 */
    private fun loadMoreTextFor(k: String): String =
        if (k == StringDecoder.decode("")) StringDecoder.decode("") else StringDecoder.decode("")

    /** 重置分页并重新加载 */
    private fun resetAndLoad() {
        // With page at 1, onDataLoaded replaces the adapter list through setList instead of
        // appending.
        page = 1
        initData()
    }


    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle

        val srl = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        srl.setRefreshHeader(ClassicsHeader(this))

        // wallPaperListAdapter is lateinit and assigned in initViews, so reading it before
        // initViews has run throws.
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = wallPaperListAdapter
    }


    override fun initViews() {
        super.initViews()

        keyword = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // 每页数量按关键词取 50 或 10
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        // 标题
        pageTitle = titleFor(keyword)
        wallPaperListAdapter =
            WallPaperListAdapter(this, wallPapers, false)
        // 加载更多视图
        wallPaperListAdapter.loadMoreModule.loadMoreView =
            AdapterLoadMoreListener(this, loadMoreTextFor(keyword))

        // 预加载数量取每页数量
        wallPaperListAdapter.loadMoreModule.preLoadNumber = pageSize

        // The presenter is created here, so initData must not run before initViews.
        presenter= WallPaperListPresenter(this)
        // Matched by the unregister call in onDestroy; without it, onMessageEvent never receives
        // events.
        EventBus.getDefault().register(this)
    }

    fun stopRefreshing() {
        // Any exception from the lookup or from finishRefresh is swallowed.
        try { findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh() } catch (_: Exception) {}
    }

    override fun initBackListener() {
        super.initBackListener()

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }

        // 单项点击 -> 打开详情
        wallPaperListAdapter.setOnItemClickListener { adapter, _, pos ->
            val list = adapter.data as ArrayList<WallPaperBean>
            // The adapter's whole current list and the tapped position are passed, not just the
            // tapped item.
            DetailPresenter.openDetail(
                this,
                PreviewParams(list, pos),
                pageTag = PageTag.MINE
            )
            WallPaperModuleHelper.reportSetStats(4,list[pos].id)
        }


        // 加载更多
        wallPaperListAdapter.loadMoreModule.setOnLoadMoreListener { initData() }
    }

    override fun onLoadError(code: Int) {
        try {
            stopRefreshing()
            // A failure on page 1 marks load-more complete instead of failed; page is unchanged,
            // so a retry asks for the same page.
            if (page > 1) wallPaperListAdapter.loadMoreModule.loadMoreFail() else wallPaperListAdapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {}
        // The empty-state view is only set for first-page failures.
        if (page == 1) {
            val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHintFor(keyword)
            wallPaperListAdapter.setEmptyView(empty)
        }
    }

    override fun onDataLoaded(response: ArrayList<WallPaperBean>) {
        val size = response.size

        if (page == 1) {
            stopRefreshing()
            // setList drops the rows from earlier pages, which is how a refresh clears the grid.
            wallPaperListAdapter.setList(response)
            if (size == 0) {
                val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHintFor(keyword)
                wallPaperListAdapter.setEmptyView(empty)
            }
        } else {
            wallPaperListAdapter.addData(response)
        }

        // 满页且关键词不是特定值时可继续加载，否则结束加载更多
        if (size >= pageSize && keyword != StringDecoder.decode("")) {
            wallPaperListAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            wallPaperListAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // Items are changed in place, so the list the adapter holds carries the new counts.
        val list = wallPaperListAdapter.data as ArrayList<WallPaperBean>
        for (item in list) {
            if (item.id == event.wallpaperId) {
                // Only the first true flag is applied, checked in the order collect, like,
                // uncollect, unlike; the break stops after the first item with that id.
                if (event.isCollect) {
                    item.collectNum += 1
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum += 1
                    item.likeStatus = true
                } else if (event.isUncollect) {
                    item.collectNum -= 1
                    item.collectStatus = false
                } else if (event.isUnlike) {
                    item.likeNum -= 1
                    item.likeStatus = false
                }
                Tag.infoTag(StringDecoder.decode("") + item)
                break
            }
        }
    }


    var pageTitle: String = ""
    /**
     * This same list object is handed to the adapter in initViews.
     */
    var wallPapers = ArrayList<WallPaperBean>()
    lateinit var presenter: WallPaperListPresenter
    lateinit var wallPaperListAdapter: WallPaperListAdapter
    /**
     * Starts at 1, is reset to 1 on refresh, and goes up by one per full page.
     */
    var page = 1
}
