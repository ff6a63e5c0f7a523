/*
 * Shows wallpapers in a two-column grid in decorate mode, with pull-to-refresh and load-more
 * paging. HomePresenter fetches a page and answers through onWallPapersLoaded or onLoadFailed.
 * pageNumber drives paging: refresh resets it to 1, and each full page moves it forward.
 * markAdTypes tags some items as ad slots, counting from loadedCount. EventBus events, received
 * between onCreate and onDestroy, update the collect and like state of listed wallpapers, and the
 * scroll offset shows or hides a back-to-top button.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_decorate.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.ContextAdapter
import unnamed.DecorateView
import unnamed.StringDecoder

class DecorateActivity : BaseActivity(), DecorateView {


    lateinit var listAdapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    /**
     * Running count of items passed through markAdTypes since the last first-page load, so ad
     * slots keep their spacing across pages.
     */
    var loadedCount: Int = 0
    var totalItems: Int = 0
    private var wallPapers: ArrayList<WallPaperBean> = arrayListOf()

    var pageNumber = 1
    /**
     * Used as the request size, the pre-load distance and the cutoff for deciding whether another
     * page exists.
     */
    var pageSize = 26
    var rootHeight = 0
    /**
     * Running sum of vertical scroll deltas, used in place of the list's real offset.
     */
    var scrollY = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this);
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    /**
     * 同步列表中壁纸的收藏、点赞状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collectEvent: CollectLikeEvent) {
        // Only the first item with a matching id is changed. Only the first true flag is applied,
        // checked in the order collect, like, uncollect, unlike.
        for (p in listAdapter.data) {
            if (p.id == collectEvent.wallpaperId) {
                if (collectEvent.isCollect) {
                    p.collectNum = p.collectNum + 1
                    p.collectStatus = true

                } else if (collectEvent.isLike) {
                    p.likeNum = p.likeNum + 1
                    p.likeStatus = true

                } else if (collectEvent.isUncollect) {
                    p.collectNum = p.collectNum - 1
                    p.collectStatus = false

                } else if (collectEvent.isUnlike) {
                    p.likeNum = p.likeNum - 1
                    p.likeStatus = false

                }

                Tag.info(StringDecoder.decode("") + p)
                break
            }
        }
    }

    override fun initData() {
        super.initData()
        loadWallPapers()
    }

    override fun initViews() {
        super.initViews()

        listAdapter = WallPaperListAdapter(this, wallPapers, false)
        listAdapter.setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        listAdapter.loadMoreModule.loadMoreView = ContextAdapter(this)
        // Load-more fires once the user is within pageSize items of the end of the list.
        listAdapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter()
        presenter.bindWallPaperListener(this)

        // Read the height in a posted task, because the view has no measured size until layout has
        // run.
        rootView?.let {
            it.post {
                val height = it.height
                rootHeight = height
            }
        }


    }


    override fun onWallPapersLoaded(walls: ArrayList<WallPaperBean>) {
        // Page 1 means an initial load or a refresh, so the list is replaced instead of appended
        // to. The counters are reset so ad slots start again from the top.
        if (pageNumber == 1) {
            // 结束刷新
            finishRefreshSafely()
            // 重置计数
            totalItems = 0
            loadedCount = 0


            listAdapter.setList(markAdTypes(walls))
            if (walls.size == 0)
            // 显示空布局
                try {
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    listAdapter.setEmptyView(view)
                } catch (_: Exception) {
                }
        } else listAdapter.addData(markAdTypes(walls))


        // A full page means more may follow, so the next request uses the next page. For example,
        // 26 items advance page 1 to 2, while 20 items end load-more.
        if (walls.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    // 按广告配置的间隔把普通壁纸标记为广告位（1、2），普通壁纸的 type 为 0
    private fun markAdTypes(walls: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {


        // With no ad config, the first ad slot is at 3 and later slots come every 7 items.
        val config = AdManager.getAdConfig()
        val interval = config?.slideInterval ?: 7
        val showInterval = config?.showInterval ?: 3

        val res = arrayListOf<WallPaperBean>()

        var index = 0
        val size = walls.size

        while (index < size) {
            val wallpaper = walls[index]
            // With the defaults, the first page's loadedCount runs 0 to 25, so type 1 goes to item
            // 3 and type 2 to items 10, 17 and 24. Page 2 goes on from 26, with its first type 2
            // at 31. Items whose type is not 0 keep it, and the beans are changed in place.
            if (showInterval == loadedCount && wallpaper.type == 0) {
                wallpaper.type = 1

            } else if ((loadedCount - showInterval) > 0 && ((loadedCount - showInterval) % interval == 0) && wallpaper.type == 0) {

                wallpaper.type = 2
            }

            res.add(wallpaper)
            loadedCount++
            totalItems++
            index++
        }
        return res
    }

    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshSafely()
            // A failed later page shows the load-more fail state so the user can retry. A failed
            // first page only clears the load-more state.
            if (pageNumber > 1) listAdapter.loadMoreModule.loadMoreFail() else listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {


        // Clicks on the same view within 1000 ms of the previous one are ignored.
        if (!DebouncingUtils.isValid(view, 1000L)) return


        val wallPaperBean = (adapter.data as ArrayList<WallPaperBean>)[position]
        DecorateDetailActivity.start(this, wallPaperBean)
    }

    private fun onCloseClick(activity: DecorateActivity, view: View?) {
        activity.finish()
    }

    private fun onLoadMore(context: DecorateActivity) {
        context.loadWallPapers()

    }

    private fun loadWallPapers() {
        presenter.loadWallPapers(pageNumber, pageSize)
    }

    private fun onRefresh(context: DecorateActivity, refreshLayout: RefreshLayout) {
        context.reloadFirstPage()
    }

    /**
     * Page 1 makes onWallPapersLoaded replace the list and reset the ad counters.
     */
    private fun reloadFirstPage() {
        pageNumber = 1
        loadWallPapers()
    }

    /**
     * listAdapter must already have been created in initViews, or reading this lateinit property
     * throws.
     */
    override fun initOnCreate() {
        super.initOnCreate()

        srlHomeTab.setRefreshHeader(ClassicsHeader(this))

        val layoutManager = GridLayoutManager(this, 2)
        listHomeTab.layoutManager = layoutManager
        listHomeTab.adapter = listAdapter

    }


    override fun initBackListener() {
        super.initBackListener()
        val context = this
        imgClose.setOnClickListener { view ->
            onCloseClick(context, view)
        }

        srlHomeTab.setOnRefreshListener {
                refreshLayout ->
            onRefresh(context, refreshLayout);

        }

        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                scrollY += dy

                // The button appears once the tracked offset passes twice the root height. For
                // example, with rootHeight 1000, it appears past 2000 px.
                if (scrollY > rootHeight * 2) {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                        it.visibility = View.VISIBLE

                    }

                } else {
                    findViewById<ImageView>(R.id.imgHomeListTop)?.let {
                        it.visibility = View.GONE
                    }
                }

            }
        })

        imgHomeListTop.setOnClickListener { view ->
            scrollToTop(context, view)
        }

        listAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        listAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore(context)
        }




    }

    private fun scrollToTop(context: DecorateActivity, view: View?) {
        // The tracked offset is reset because the jump to position 0 is not reported back as a
        // matching negative dy.
        context.scrollY = (0)

        listHomeTab.scrollToPosition(0)
        findViewById<ImageView>(R.id.imgHomeListTop)?.let {
            it.visibility = View.GONE
        }
    }

    private fun finishRefreshSafely() {
        try {
            // Any exception from finishing the refresh is ignored, so callers can use this in both
            // success and failure paths.
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * This layout supplies srlHomeTab, listHomeTab, imgClose and imgHomeListTop, which are used
     * through synthetic view access.
     */
    override fun getLayoutId() = R.layout.activity_decorate

}
