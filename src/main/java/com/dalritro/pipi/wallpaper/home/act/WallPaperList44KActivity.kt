/*
 * Shows a two-column grid of wallpapers that pages through results, with pull-to-refresh and
 * load-more. HomePresenter fetches each page and returns it through the RankView callbacks
 * onDataLoaded and onLoadError. The shared page counter drives the flow: refresh resets it to 1,
 * initData requests the current page, and onDataLoaded replaces the list on page 1 or appends
 * otherwise. It advances the counter only after a full page. Tapping an item opens the detail
 * screen, and CollectLikeEvent messages from the event bus adjust counts on the matching bean.
 * View lookups go through a per-id cache.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.RankView

/**
 * 4K壁纸列表
 */
class WallPaperList44KActivity:BaseActivity(), RankView {

    var intentExtra: String = ""
    /**
     * Ensures the progress dialog appears only for the very first page-1 request; later refreshes
     * rely on the refresh header instead.
     */
    var firstLoad: Boolean = true//是否第一次加载

    var wallPaperBeans = arrayListOf<WallPaperBean> ()
    /**
     * 分页
     */
    var page = 1
    /**
     * Also the threshold for more data: a response with fewer items than this ends load-more, and
     * it doubles as the preload distance.
     */
    var pageSize = 10
    lateinit var adapter: WallPaperListAdapter//列表适配器
    lateinit var presenter:HomePresenter

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_4k

    override fun isLightStatusBar(): Boolean {
        return false
    }
    /**
     * 初始化view
     */
    override fun initOnCreate() {
        super.initOnCreate()
        findViewCached<TextView>(R.id.tvTitle)!!.text =StringDecoder.decode("") //设置标题
        //设置刷新头
        findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList)!!.setRefreshHeader(
            ClassicsHeader(this)
        )
        // The idle-scroll check below casts this manager to GridLayoutManager, so changing its
        // type means changing that cast too.
        findViewCached<RecyclerView>(R.id.listWallPaperListAct)!!.layoutManager =
            GridLayoutManager(this, 2)
        // Relies on initViews having already created adapter; reading the lateinit property before
        // that throws.
        findViewCached<RecyclerView>(R.id.listWallPaperListAct)!!.adapter = adapter
    }


    /**
     * 初始化适配器与接口
     */
    override fun initViews() {
        super.initViews()
        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
            pageId = StringDecoder.decode(""),
            actionId = StringDecoder.decode(""),
            state = StringDecoder.decode("")
        ))

        // Falls back to an empty string when the extra is absent; onDataLoaded compares this value
        // to decide whether more pages may load.
        intentExtra = intent.getStringExtra(StringDecoder.decode("")) ?: ""


        //初始话列表适配器
        adapter = WallPaperListAdapter(this, wallPaperBeans, false)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, emptyString)
        // Load-more triggers once the user scrolls within this many items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize//预加载数量

        //初始化接口封装类
        presenter = HomePresenter(this)
        // Registers this activity as the RankView receiver, so loadRankList results come back to
        // onDataLoaded or onLoadError.
        presenter.bindRankListener(this)


        // Needed for onMessageEvent to receive CollectLikeEvent; onDestroy undoes it.
        EventBus.getDefault().register(this)
    }

    /**
     * 初始化监听
     */
    override fun initBackListener() {
        super.initBackListener()

        findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList)!!
            .setOnRefreshListener {
                resetPageAndLoad()
            }

        adapter.setOnItemClickListener { adapter, _, position ->
            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                pageId = StringDecoder.decode(""), actionId = StringDecoder.decode(""),
                itemId = StringDecoder.decode(""), state = StringDecoder.decode("")
            ))
            // Passes the whole loaded list plus the tapped position, not just the tapped bean.
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                this,
                PreviewParams(list, position),
                pageTag = PageTag.UNKNOWN
            )
            //上报
            WallPaperModuleHelper.reportSetStats(4, list[position].id)

        }


        // Requests whatever page is current, which onDataLoaded already advanced after the
        // previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }

        findViewCached<RecyclerView>(R.id.listWallPaperListAct)!!
            .addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                            pageId = StringDecoder.decode(""),
                            actionId = StringDecoder.decode(""),
                            state = StringDecoder.decode("")
                        ))
                        /**
                         * 最后一个可见的view的位置和列表项的总数一致，
                         * 并且当前加载状态必须是加载完毕状态
                         */
                        val layoutManager: GridLayoutManager =
                            findViewCached<RecyclerView>(R.id.listWallPaperListAct)!!.layoutManager as GridLayoutManager
                        // Only tracks when scrolling stops with the last item fully visible and
                        // loadMoreEnd has already been signalled, meaning the user reached the
                        // true end.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(StringDecoder.decode(""), EventTracker.copy(
                                pageId = StringDecoder.decode(""),
                                actionId = StringDecoder.decode(""),
                                itemId = StringDecoder.decode(""),
                                state = StringDecoder.decode("")
                            ))
                        }
                    }
                }
            })
    }


    /**
     * 刷新：重置页码后重新加载
     */
    private fun resetPageAndLoad() {
        // Resetting first makes the response take the page-1 branch: the list is replaced, and the
        // progress and refresh header are dismissed.
        page = 1
        initData()
    }


    private fun finishRefreshSafely() {
        // Failures while stopping the header are swallowed so result handling continues; a missing
        // view is skipped by the safe call.
        try {
            findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList)
                ?.finishRefresh()
        }catch (e:Exception){}

    }

    override fun initData() {
        super.initData()
        //首次加载显示弹窗
        if(page==1 && firstLoad){
            SessionManager.showProgress(view = this)
            firstLoad=false
        }

        // The result arrives through onDataLoaded or onLoadError, not as a return value.
        presenter.loadRankList(page,pageSize,0)
    }

    private val emptyString: String
        get() = StringDecoder.decode("")
    private val emptyHint: String
        get() = StringDecoder.decode("")


    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * 消息通知事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: CollectLikeEvent) {
        // Shadows the field of the same name; this is the adapter's current data, which includes
        // appended pages.
        val wallPaperBeans = adapter.data as ArrayList<WallPaperBean>
        for (bean in wallPaperBeans) {
            // Only the first bean with a matching id is changed, then the loop stops. If several
            // flags are set, the first true one in this order wins. Example: likeNum 5 with isLike
            // gives 6 and likeStatus true.
            if (bean.id == eventBean.wallpaperId) {
                if (eventBean.isCollect) { //收藏增加
                    bean.collectNum = bean.collectNum + 1
                    bean.collectStatus=true
                } else if (eventBean.isLike) {
                    //点赞增加
                    bean.likeNum = bean.likeNum + 1
                    bean.likeStatus=true
                } else if (eventBean.isUncollect) {
                    //取消收藏减少
                    bean.collectNum = bean.collectNum - 1
                    bean.collectStatus=false
                } else if (eventBean.isUnlike) {
                    //取消点赞减少
                    bean.likeNum = bean.likeNum - 1
                    bean.likeStatus=false
                }
                Tag.log(StringDecoder.decode("") + bean)
                break
            }
        }

    }


    /**
     * 数据处理
     *
     * @param wallPaperBeans 新数据
     */
    override fun onDataLoaded(wallPaperBeans: ArrayList<WallPaperBean>) {
        // Only the first page dismisses the progress dialog, stops the refresh header and replaces
        // the data; later pages append.
        if (page == 1) {//第一页
            SessionManager.dismissProgress(this)

            finishRefreshSafely()

            //设置数据
            adapter.setList(wallPaperBeans)
            // An empty first page shows the empty view with its hint instead of a blank grid.
            if (wallPaperBeans.size == 0) {
                val emptyView: View =
                    LayoutInflater.from(this)
                        .inflate(
                            R.layout.layout_empty_for_wallpaper_list,
                            null
                        )
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    emptyHint
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallPaperBeans)
        }
        // Example: with pageSize 10, a 10-item response calls loadMoreComplete and moves page from
        // 1 to 2, while 7 items call loadMoreEnd and leave page as is. If intentExtra equals the
        // decoded string, it always ends after one response.
        if (wallPaperBeans.size >= pageSize && intentExtra != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }


    /**
     * 加载失败：首页时显示空视图
     */
    override fun onLoadError(code: Int) {
        // Dismissed on every error, whatever the page, so a failed first load cannot leave the
        // dialog up.
        SessionManager.dismissProgress(this)
        try {
            finishRefreshSafely()
            // Resets the load-more state so a later scroll can retry; page is not advanced on
            // error, so the same page is requested again.
            adapter.loadMoreModule.loadMoreComplete()
        }catch (e:Exception){}
        // On page 1 there is nothing to show, so the empty view appears. On later pages the
        // already loaded items stay visible.
        if (page == 1) {
            val emptyView: View =
                LayoutInflater.from(this)
                    .inflate(
                        R.layout.layout_empty_for_wallpaper_list,
                        null
                    )
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                emptyHint
            adapter.setEmptyView(emptyView)
        }
    }


    //缓存视图
    val viewCache = mutableMapOf<Int, View>()


    /**
     * 清除缓存
     */
    override fun clearViewCache() {
        // After clearing, lookups fall back to findViewById and refill the cache; ids that are not
        // found are never cached and return null.
        viewCache.clear()
    }

    /**
     * 根据id查找缓存的view
     * @param  aInt id
     */
    fun <T : View> findViewCached(aInt: Int): T?=
        viewCache.getOrPut(aInt){ findViewById<T>(aInt)  ?: return null }  as? T
}
