/*
 * Shows one category of wallpapers as a two-column grid that loads page by page, with
 * pull-to-refresh, load-more and ad placeholder rows mixed into every page. loadData must run
 * before initView, initObservers, initToolbar and initStatus, because all of them use the lateinit
 * adapter or presenter that loadData creates. initView adds the optional header and asks the
 * presenter for page 1. The presenter answers through the HomeTabView callbacks
 * performHomeTabListData and performHomeTabListError, which replace or extend the list and move
 * `page` forward. Collect/like events from EventBus change the loaded beans in place. View lookups
 * go through viewCache, which is emptied when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CollectLikeEvent
import unnamed.ContextAdapter
import unnamed.EventTracker
import unnamed.HomeTabView
import unnamed.PreviewParams
import unnamed.RecyclerConfigurator
import unnamed.SessionManager
import unnamed.StringDecoder

class WallpaperListFragment : BaseFragment(), HomeTabView {
    /**
     * Created in loadData; loadCategoryPage calls it, and its results come back through
     * performHomeTabListData or performHomeTabListError.
     */
    lateinit var presenter: HomePresenter
    lateinit var wallPaperAdapter: WallPaperListAdapter //壁纸列表适配
    /**
     * While null, loadCategoryPage sends no request, so the list stays empty.
     */
    var category: CategoryBean? = null                //数据
    /**
     * Passed to the adapter and the presenter. It picks the platformTag in tracking calls, and the
     * header auto-refresh runs only when it is 0.
     */
    var tabType: Int = 0                                  //类型
    /**
     * The next page to request. reloadFirstPage resets it to 1, and performHomeTabListData raises
     * it only after a full page arrives.
     */
    var page = 1                                        //分页索引
    /**
     * 26 by default. withCategory lowers it to 10 for a defaultShow category. It is also the
     * full-page threshold and the adapter's preLoadNumber.
     */
    var pageSize = 26                                      //分页大小
    /**
     * Set after the first layout pass in loadData. The back-to-top button appears once
     * scrollOffset exceeds twice this height.
     */
    var rootHeight = 0                                  //rootview的高度
    /**
     * Net vertical scroll since the last back-to-top click. Scrolling up subtracts from it.
     */
    var scrollOffset = 0                                    //recycleview上滑的距离
    var scrollY = 0                                    //recycleview上滑的距离
    /**
     * The list handed to the adapter when it is built in loadData.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Holds the ad-insertion state across pages. It is reset only when page 1 arrives, so ad
     * spacing carries on through appended pages.
     */
    val listDataHelper = ListDataHelper()
    /**
     * Computed on first access as 308dp in pixels times the ad config's guideNum, or times 20 when
     * there is no config or guideNum. For example, at density 2 this gives 616 × 20 = 12320 px.
     */
    val popSearchDialogDis: Int by lazy {
        ConvertUtils.dp2px(308f) * (AdManager.getAdConfig()?.guideNum ?: 20)
    }

    var loadedCount = 0
    /**
     * Lazy, so if context is null on first access the null result is kept for the rest of the
     * fragment's life.
     */
    val searchGuideDialog: SearchGuideDialog? by lazy { context?.let { SearchGuideDialog(it) } }

    /**
     * Maps a view id to the view found in the current view hierarchy. Only findViewCached fills
     * it, and onDestroyView clears it.
     */
    val viewCache = mutableMapOf<Int, View>()

    // 自动刷新配置
    private var autoRefresh: Boolean = true
    /**
     * Bound to the main looper, so delayed refresh callbacks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Returns this, so it can be chained with withCategory when the fragment is built.
     */
    fun withTabType(type: Int): WallpaperListFragment {
        tabType = type
        return this
    }

    /**
     * Must be called before loadData, which copies pageSize into the adapter's preLoadNumber.
     * Example: defaultShow true gives pageSize 10; false or a null bean gives 26.
     */
    fun withCategory(bean: CategoryBean?): WallpaperListFragment {
        category = bean
        pageSize = if (bean?.defaultShow == true) 10 else 26
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment instance, from onCreate to onDestroy, not just while
        // its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops any pending delayed refresh and the cached views, so neither outlives the
        // destroyed view hierarchy.
        handler.removeCallbacksAndMessages(null)
        clearViewCache()
    }


    /**
     * Finds the first loaded bean whose id matches the event and applies only one change, checked
     * in this order: collect, like, uncollect, unlike. Example: collectNum 5 with isCollect
     * becomes 6 and collectStatus becomes true. The adapter is not notified here, so the new
     * counts appear the next time rows are bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        val wallPaperList = wallPaperAdapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in wallPaperList) {
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isCollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                    wallPaperBean.collectStatus = true
                } else if (event.isLike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                    wallPaperBean.likeStatus = true
                } else if (event.isUncollect) {
                    wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                    wallPaperBean.collectStatus = false
                } else if (event.isUnlike) {
                    wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                    wallPaperBean.likeStatus = false
                }
                Tag.infoTag(StringDecoder.decode("") + wallPaperBean)
                // Ids are treated as unique, so the search stops at the first match.
                break
            }
        }
    }

    /**
     * Builds the adapter over wallPaperList. The adapter's style picks the ad tags: style 1 uses
     * 33009/33010 for the top and bottom, any other style uses 33001/33002. preLoadNumber equal to
     * pageSize makes load-more start while that many items are still left to scroll. The presenter
     * is built here too, so any later hook that uses either object depends on this running first.
     */
    override fun loadData() {
        super.loadData()
        wallPaperAdapter = WallPaperListAdapter(
            requireActivity(),
            wallPaperList,
            tabType = tabType,
        )
        wallPaperAdapter.setTopAdTag(
                if (wallPaperAdapter.style == 1)
                    AdTag.AD_33009
                else
                    AdTag.AD_33001
        )
        wallPaperAdapter.setBottomAdTag(
                if (wallPaperAdapter.style == 1)
                    AdTag.AD_33010
                else
                    AdTag.AD_33002
        )
        wallPaperAdapter.loadMoreModule.loadMoreView = ContextAdapter(requireContext())
        wallPaperAdapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // The root's height is still 0 before layout, so it is read in a posted runnable that runs
        // after the first layout pass.
        val rootView = findViewCached(R.id.rootView) as ConstraintLayout?
        rootView?.post {
            rootHeight = (findViewCached(R.id.rootView) as ConstraintLayout?)?.height ?: 0
        }
    }

    override fun logPage() {
        super.logPage()
        try {
            // Rebinds every row, for example to show counts changed by onMessageEvent. Any
            // exception is ignored.
            wallPaperAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    /**
     * Page 1 replaces the whole list; every other page is appended. Each page goes through
     * insertAds. The fill lambda passes ad slots to fillAd, and the factory lambda makes
     * placeholder beans: type 9 for BANNER_FIXED_AD, type 10 for BANNER_N21_AD, and a default bean
     * for any other ad type. In the grid, types 9 and 10 span both columns.
     */
    override fun performHomeTabListData(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefreshSafely()
            // Restarts the ad counting so a refreshed first page gets its ads in the same
            // positions as on the first load.
            listDataHelper.reset()
            //插入广告
            val processedList = listDataHelper.insertAds(
                    data,
                    { item, adType ->
                        listDataHelper.fillAd(item, adType)
                    },
                    { adType ->
                        when (adType) {
                            ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                            ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                            else -> WallPaperBean()
                        }
                    }
            )
            // Only an empty first page sets the empty view. An empty later page just ends
            // load-more below.
            if (data.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext()).inflate(
                            R.layout.layout_empty_for_wallpaper_list,
                            null
                    )
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                        .text = StringDecoder.decode("")
                    wallPaperAdapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            wallPaperAdapter.setList(processedList)
            // Only for the default category on tab 0 does a single delayed full rebind follow the
            // first page.
            if (isHeaderVisible()) {
                scheduleRefresh()
            }
        } else {
            // No reset here, so ad insertion continues from where the previous page stopped.
            wallPaperAdapter.addData(
                    listDataHelper.insertAds(
                            data,
                            { item, adType ->
                                listDataHelper.fillAd(item, adType)
                            },
                            { adType ->
                                when (adType) {
                                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                                    else -> WallPaperBean()
                                }
                            }
                    )
            )
        }
        // Uses the raw server count, before ads were added. Example with pageSize 26: 26 items
        // means loadMoreComplete and page goes to 2; 12 items means loadMoreEnd and page stays. A
        // last page of exactly 26 leads to one more request, which returns 0 items and ends the
        // list.
        val isEnd = data.size < pageSize
        if (isEnd) {
            // isLoadEnd
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            // isNext
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    /**
     * Sends an error tracking event with the category name, then stops both refresh and load-more.
     * page is not changed, so the next load-more asks for the same page again.
     */
    override fun performHomeTabListError(code: Int) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
            ,   category?.name.toString()
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""

            )
        )
        try {
            finishRefreshSafely()
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun showDayRecommend(info: HomeDayRecommendInfo) {
    }

    /**
     * Returns the cached view, or looks it up in the fragment's current view. Only non-null
     * results are cached, so a lookup made before the view exists is tried again next time.
     * Returns null when there is no view or no such id.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id)
            if (view != null) {
                viewCache[id] = view!!
            }
        }
        return view
    }

    override fun initObservers() {
        super.initObservers()
        (findViewCached(R.id.srlHomeTab) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(context))
        // Two columns. The span lookup lets ad rows take the full width.
        val gridLayoutManager = GridLayoutManager(requireContext(), 2)
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Adapter positions include header rows, so the header count is subtracted to
                // index the data. Example: with 1 header, position 5 reads data[4]. Positions past
                // the data, such as the load-more footer, and non-WallPaperBean items get span 0.
                // Types 9 and 10 get 2, everything else 1.
                val itemPosition = position - wallPaperAdapter.headerLayoutCount
                return if (itemPosition >= wallPaperAdapter.data.size) {
                    0
                } else {
                    val obj = wallPaperAdapter.data[itemPosition]
                    val item = if (obj is WallPaperBean) {
                        obj
                    } else {
                        return 0
                    }
                    if (item.type == 9 || item.type == 10) {
                        2
                    } else {
                        1
                    }
                }
            }
        })
        (findViewCached(R.id.listHomeTab) as RecyclerView)
            .setLayoutManager(gridLayoutManager)

        (findViewCached(R.id.listHomeTab) as RecyclerView)
            .adapter = wallPaperAdapter
    }

    override fun initToolbar() {
        super.initToolbar()

        (findViewCached(R.id.srlHomeTab) as SmartRefreshLayout).setOnRefreshListener {
            reloadFirstPage()
        }
        // Configures the list through RecyclerConfigurator before the scroll listener is added.
        RecyclerConfigurator.configure(findViewCached(R.id.listHomeTab) as RecyclerView)
        (findViewCached(R.id.listHomeTab) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with rootHeight 1800, the top button shows once the list has moved more
                // than 3600 px down net, and hides again when scrolled back above that.
                scrollOffset += dy
                scrollY += dy
                if (scrollOffset > rootHeight * 2) {
                    (findViewCached(R.id.imgHomeListTop) as ImageView?)?.visibility = View.VISIBLE
                } else {
                    (findViewCached(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, one tracking event is sent. A second one is sent if the
                // last item is fully visible and load-more has already reached End.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                EventTracker.track(
                        StringDecoder.decode("")
                    , EventTracker.copy(
                            function = StringDecoder.decode("")
                    ,   action = StringDecoder.decode("")
                        , position = StringDecoder.decode("")
                        , source = category?.name ?: ""
                        , platformTag = if (tabType == 0) StringDecoder.decode("")
                        else if (tabType == 1) StringDecoder.decode("")
                        else ""

                    )
                    )
                    // The list may be missing, for example before the view is created, so nothing
                    // more is done in that case.
                    if (findViewCached(R.id.listHomeTab) == null)
                        return
                    val layoutManager =
                        (findViewCached(R.id.listHomeTab) as RecyclerView?)?.layoutManager ?: throw NullPointerException(StringDecoder.decode(""))
                    val gridLayoutManager = layoutManager as GridLayoutManager

                    // itemCount includes header and footer rows, so this compares against the very
                    // last adapter row.
                    val isBottom =
                            gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1
                    if (isBottom) {
                        if (wallPaperAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                    StringDecoder.decode("")
                            ,       EventTracker.copy(
                                        function = StringDecoder.decode("")
                                , action = StringDecoder.decode("")
                                , space = StringDecoder.decode("")
                                , position = StringDecoder.decode("")
                                , source = category?.name ?: ""
                                , platformTag = if (tabType == 0) StringDecoder.decode("")
                                else if (tabType == 1) StringDecoder.decode("")
                                else ""

                                    )
                            )
                        }
                    }
                }
            }
        })
        (findViewCached(R.id.imgHomeListTop) as ImageView).setOnClickListener {
            // Resets the offset so the button stays hidden until the user scrolls more than two
            // root heights down again.
            scrollOffset = 0
            (findViewCached(R.id.listHomeTab) as RecyclerView).scrollToPosition(0)
            (findViewCached(R.id.imgHomeListTop) as ImageView?)?.visibility = View.GONE
        }
    }

    override fun initStatus() {
        super.initStatus()
        // Clicks go through onWallPaperClick, which debounces and routes them by bean type.
        wallPaperAdapter.setOnItemClickListener { adapter, view, position ->
            onWallPaperClick(
                adapter, view, position
            )
        }
        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the current `page`, which performHomeTabListData has already moved past the
            // last loaded page.
            loadCategoryPage()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    /**
     * The header must be added before page 1 arrives. Both steps rely on the adapter from
     * loadData.
     */
    override fun initView() {
        super.initView()
        addHeader()
        reloadFirstPage()
    }

    private fun reloadFirstPage() {
        // Resetting page to 1 makes performHomeTabListData replace the list instead of appending.
        page = 1
        loadCategoryPage()
    }

    /**
     * Does nothing without a category. Otherwise it asks the presenter for this page with the
     * category id and name, pageSize and tabType.
     */
    private fun loadCategoryPage() {
        category?.let {
            presenter.loadWallPaperPage(
                it.id,
                page,
                pageSize,
                tabType,
                category?.name
            )
        }
    }


    /**
     * DebouncingUtils ignores repeat clicks on the same view within 1000 ms. Routing by bean type:
     * 0, 1 and 2 open the detail screen with a preview list; 5 opens the day recommendation; 6
     * opens the tag list; 11 opens the touch wallpaper detail. Any other type, including the ad
     * placeholders 9 and 10, does nothing.
     */
    private fun onWallPaperClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // defeat multi click seriously
        if (DebouncingUtils.isValid(view, 1000)) {
            val data = adapter.data as ArrayList<WallPaperBean>
            val wallPaperBean = data[position]
            when (wallPaperBean.type) {
                0, 1, 2 -> {
                    // Built before tracking and navigation so the detail screen gets only
                    // wallpaper items and the clicked one's index among them.
                    val intentParams = buildPreviewParams(data, position)
                    EventTracker.track(
                            StringDecoder.decode("")
                    ,   EventTracker.copy(
                        StringDecoder.decode("")
                    , StringDecoder.decode("")
                    ,   StringDecoder.decode("")
                    , StringDecoder.decode("")
                    ,   category?.name ?: ""
                        , wallPaperBean.id.toString()
                    ,   platformTag = if (tabType == 0) StringDecoder.decode("")
                        else if (tabType == 1) StringDecoder.decode("")
                        else ""

                        )
                    )
                    DetailPresenter.openDetail(
                        context = requireContext(),
                        params = intentParams,
                        pageTag = PageTag.MAIN,
                        category = category,
                        type = tabType
                    )
                    // Reports the set stats with code 4 for the clicked wallpaper's id, after the
                    // detail screen is opened.
                    WallPaperModuleHelper.reportSetStats(4, data[position].id)
                }
                5 -> {
                    EventTracker.track(
                            StringDecoder.decode("")
                    ,   EventTracker.copy(
                        StringDecoder.decode("")

                    , StringDecoder.decode("")
                    ,   StringDecoder.decode("")
                    , StringDecoder.decode("")
                    ))
                    DayRecommendActivity.start(requireContext())
                }
                6 -> {
                    EventTracker.track(
                            StringDecoder.decode("")
                    ,   EventTracker.copy(
                        StringDecoder.decode("")
                    , StringDecoder.decode("")
                    ,   StringDecoder.decode("")
                    , StringDecoder.decode("")
                        , wallPaperBean.tagName.toString()
                        ,
                        platformTag = if (tabType == 0) StringDecoder.decode("")
                        else if (tabType == 1) StringDecoder.decode("")
                        else ""

                        )
                    )
                    // The tag list screen gets the bean's id and tagName as extras.
                    val intent =
                        Intent(requireContext(), WallPaperListByTagActivity::class.java)
                    intent.putExtra(StringDecoder.decode(""), wallPaperBean.id)
                    intent.putExtra(StringDecoder.decode(""), wallPaperBean.tagName)
                    startActivity(intent)
                }

                11 -> {
                    // 跳转触屏壁纸详情页
                    val w = TouchWallpaperBean().apply {
                        id = wallPaperBean.id.toString()
                        wallpaperName = wallPaperBean.wallpaperName
                        previewImage = wallPaperBean.previewImage
                        imageGroup = wallPaperBean.imageGroup
                    }
                    TouchWallpaperDetailAct
                        .start(requireContext(), w, true, PageTag.HOME_DYNAMIC_TAB)
                }

            }
        }
    }

    /**
     * Filters the list to types 0, 1 and 2, then finds the clicked bean's new index by marking it
     * with isClick for a moment. Example: [A(0), ad(9), B(1), C(2)] with C clicked at position 3
     * gives params [A, B, C] and index 2. If the bean is not found, the index falls back to 0. The
     * flag is cleared before returning.
     */
    private fun buildPreviewParams(list: ArrayList<WallPaperBean>, position: Int): PreviewParams {
        val wallPaperBean = list[position]
        wallPaperBean.isClick = true
        val params = ArrayList<WallPaperBean>()
        for (bean in list) {
            if (bean.type == 0 || bean.type == 1 || bean.type == 2) {
                params.add(bean)
            }
        }
        var clickIndex = 0
        for (bean in params) {
            if (bean.isClick) break
            clickIndex++
        }
        if (clickIndex >= params.size) {
            clickIndex = 0
        }
        wallPaperBean.isClick = false
        return PreviewParams(params, clickIndex)
    }


    /**
     * Sends its tracking event first, then opens the web page described by VIDEO_BELL.
     */
    private fun openBell(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""

            )
        )
        WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
    }

    /**
     * Its tracking event carries no platformTag, unlike most of the header entries.
     */
    private fun openVideoCommunity(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        ,   EventTracker.copy(
            StringDecoder.decode("")

            , StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")

            )
        )
        startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
    }

    /**
     * Tracks without a platformTag, then starts the desktop island screen through its own start
     * helper.
     */
    private fun openDesktopIsland(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        ,   EventTracker.copy(
            StringDecoder.decode("")

            , StringDecoder.decode("")
            ,   StringDecoder.decode("")
            , StringDecoder.decode("")
            ))
        DesktopIslandMainActivity.start(requireContext())
    }

    /**
     * Each header entry from here on follows the same pattern: track with the tab's platformTag,
     * then start one activity.
     */
    private fun openTextLock(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""


            )
        )
        startActivity(Intent(requireContext(), TextLockMainActivity::class.java))
    }

    private fun openAvatar(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""


            )
        )
        startActivity(Intent(requireContext(), AvatarAct::class.java))
    }

    private fun openSubject(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""


            )
        )
        startActivity(Intent(requireContext(), HotSubjectWallpaperListAct::class.java))
    }

    private fun openPet(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        ,   EventTracker.copy(
                StringDecoder.decode("")
                , StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""


            )
        )
        startActivity(Intent(requireContext(), PetAct::class.java))
    }

    private fun openTransparent(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""


            )
        )
        startActivity(Intent(requireContext(), TransparentActivity::class.java))
    }

    private fun openDecorate(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""

            )
        )
        startActivity(Intent(requireContext(), DecorateActivity::class.java))
    }

    /**
     * Same target as the type-5 grid item, but reached from the header and tracked with this tab's
     * platformTag.
     */
    private fun openDayRecommend(it: View) {
        EventTracker.track(
                StringDecoder.decode("")
        , EventTracker.copy(
            StringDecoder.decode("")
            ,   StringDecoder.decode("")
        ,   StringDecoder.decode("")
            ,   StringDecoder.decode("")
                , platformTag = if (tabType == 0) StringDecoder.decode("")
                else if (tabType == 1) StringDecoder.decode("")
                else ""

            )
        )
        DayRecommendActivity.start(requireContext())
    }

    // 首页数据加载后延迟刷新一次列表
    private fun scheduleRefresh() {
        // Cancels first, which removes every callback on this handler. Then, while autoRefresh is
        // still true, it waits 2000 ms and posts once more to the list's own queue, so the rebind
        // runs after any layout in progress.
        cancelRefresh()
        if (autoRefresh) {
            val handler = handler
            handler.postDelayed({
                // If the list is gone by then, nothing runs.
                val data = findViewCached(R.id.listHomeTab) as RecyclerView?
                data?.post {
                    scheduleResetAdapter()
                }
            }, 2000)
        }
    }

    /**
     * Turns autoRefresh off first, so this rebind happens at most once per fragment instance, even
     * after later refreshes of page 1.
     */
    private fun scheduleResetAdapter() {
        autoRefresh = false
        wallPaperAdapter.notifyDataSetChanged()
    }

    private fun cancelRefresh() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Requires both a defaultShow category and tab 0. addHeader checks only defaultShow.
     */
    private fun isHeaderVisible(): Boolean {
        return category?.defaultShow == true && tabType == 0
    }

    /**
     * Any exception is ignored, including the one thrown when the refresh layout cannot be found.
     */
    private fun finishRefreshSafely() {
        try {
            (findViewCached(R.id.srlHomeTab) as SmartRefreshLayout).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Only defaultShow categories get the header. It is inflated without a parent, and the adapter
     * takes ownership when it is added. The transparent entry is hidden when
     * SessionManager.canAccessContent is true and shown otherwise.
     */
    private fun addHeader() {
        if (category?.defaultShow != true) {
            return
        }
        val header = LayoutInflater.from(requireContext())
                .inflate(
                        R.layout.header_home_wallpaper_list,
                        null
                )

        val canAccess = SessionManager.canAccessContent
        header.findViewById<RelativeLayout>(R.id.rlHomeTransparent).visibility = if (canAccess) View.GONE else View.VISIBLE
        bindNavClicks(header)
        wallPaperAdapter.addHeaderView(header)
    }

    /**
     * Connects each of the ten header images to its open method. Each method tracks the tap before
     * starting its screen.
     */
    private fun bindNavClicks(root: View) {
        root.findViewById<ImageView>(R.id.imgHomeTextLock)
            .setOnClickListener { openTextLock(it) }
        root.findViewById<ImageView>(R.id.imgHomeDesktopIsland)
            .setOnClickListener { openDesktopIsland(it) }
        root.findViewById<ImageView>(R.id.imgHomeBell)
            .setOnClickListener { openBell(it) }
        root.findViewById<ImageView>(R.id.imgHomeVideoCommunity)
            .setOnClickListener { openVideoCommunity(it) }
        root.findViewById<ImageView>(R.id.imgHomeTransparent)
            .setOnClickListener { openTransparent(it) }
        root.findViewById<ImageView>(R.id.imgHomeDecorate)
            .setOnClickListener { openDecorate(it) }
        root.findViewById<ImageView>(R.id.imgHomePet)
            .setOnClickListener { openPet(it) }
        root.findViewById<ImageView>(R.id.imgHomeSubject)
            .setOnClickListener { openSubject(it) }
        root.findViewById<ImageView>(R.id.imgHomeAvatar)
            .setOnClickListener { openAvatar(it) }
        root.findViewById<ImageView>(R.id.imgHomeRecommend)
            .setOnClickListener { openDayRecommend(it) }
    }
}
