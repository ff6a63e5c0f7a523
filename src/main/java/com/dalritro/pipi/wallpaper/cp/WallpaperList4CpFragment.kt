/*
 * Shows one category's wallpapers as a paged two-column grid, with pull-to-refresh, load-more, a
 * back-to-top button and item clicks that open a detail screen. Requests go through HomePresenter,
 * which answers with onDataLoaded or onLoadError. pageNumber decides whether a result replaces the
 * list or is appended to it, and only a full page moves pageNumber forward. The adapter and
 * presenter are created in loadData, so that must run before initView, initStatus and
 * initObservers use them. Between onCreate and onDestroy, collect and like events from EventBus
 * update matching items in place.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallpaperListView

class WallpaperList4CpFragment : BaseFragment(), WallpaperListView {

    /**
     * Count the items passed through filterVisibleItems since the last first-page load;
     * filteredCount being 0 marks the very first item of the list.
     */
    var loadedCount = 0
    var filteredCount = 0

    lateinit var presenter: HomePresenter

    // 当前分类
    var category: CategoryBean? = null
    /**
     * Sent with every request, and must be 0 for the default-category layout with its full-width
     * first item.
     */
    var tabType = 0
    /**
     * Measured after layout in loadData; until then it is 0, so any downward scroll shows the
     * back-to-top button.
     */
    var rootHeight = 0
    /**
     * 1-based number of the next page to request; reset to 1 on refresh and advanced only after a
     * full page arrives.
     */
    var pageNumber = 1
    /**
     * Also used as the load-more preload distance and as the threshold for deciding that more
     * pages exist.
     */
    var pageSize = 26

    lateinit var wallpaperAdapter: WallPaperListAdapter
    private val wallpaperList: ArrayList<WallPaperBean> = arrayListOf() // 壁纸list
    var scrollY = 0 // 标记该页面滑动了多少距离----仅用于滑动置顶
    var scrollTotal = 0 // 标记该页面滑动了多少距离
    var resultCount = 0
    /**
     * Page 1 clears the counters and replaces the adapter data, and later pages append to it. With
     * pageSize 26, a 26-item page completes load-more and moves pageNumber from 1 to 2. A 10-item
     * page ends load-more, so no further page is requested until a refresh.
     */
    override fun onDataLoaded(result: ArrayList<WallPaperBean>) {
        if (pageNumber == 1) {
            finishRefreshing()
            resultCount = 0
            loadedCount = 0
            filteredCount = 0
            wallpaperAdapter.setList(filterVisibleItems(result))
            if (result.size == 0) {
                try {
                    // requireContext throws once the fragment is detached, so inflating the empty
                    // view is wrapped and failures are dropped.
                    val emptyView: View = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    wallpaperAdapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
        } else {
            wallpaperAdapter.addData(filterVisibleItems(result))
        }
        if (result.size >= pageSize) {
            wallpaperAdapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            wallpaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 注册EventBus
        EventBus.getDefault().register(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread next to the adapter. Only the first item whose id matches is
     * changed, and no notify call is made, so visible cells show new counts only when they are
     * bound again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        val list: ArrayList<WallPaperBean> = wallpaperAdapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == event.wallpaperId) {
                // The flags are checked in this order and only the first true one is applied.
                if (event.isCollect) {
                    bean.collectNum +=1
                    bean.collectStatus = true
                } else if (event.isLike) {
                    bean.likeNum +=1
                    bean.likeStatus = true
                } else if (event.isUncollect) {
                    bean.collectNum -=1
                    bean.collectStatus = false
                } else if (event.isUnlike) {
                    bean.likeNum -=1
                    bean.likeStatus = false
                }
                Tag.infoTag(StringDecoder.decode("") + bean)
                break
            }
        }
    }

    override fun loadData() {
        super.loadData()
        // Backed by wallpaperList; setList and addData in onDataLoaded change what this adapter
        // shows.
        wallpaperAdapter =
            WallPaperListAdapter(requireActivity(), wallpaperList, false, 0)
        // Load-more fires when the user comes within pageSize (26) items of the end.
        wallpaperAdapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultCategory()) {
            wallpaperAdapter.bindFragment(this)
        }
        presenter = HomePresenter()
        presenter.bindSearchResultListener(this)
        // post waits until the root has been laid out, so its height is real rather than 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            val root = view?.findViewById<ConstraintLayout>(R.id.rootView)
            rootHeight = root?.height ?: 0
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Starts the first request, for page 1.
        requestPageData()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setRefreshHeader(ClassicsHeader(context))

        // 两列网格
        val layoutManager = GridLayoutManager(context, 2)
        if (isDefaultCategory()) {
            // Only in the default category does position 0 span both columns, matching the type-7
            // item that filterVisibleItems puts there.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 首项占满整行
                    return if (position == 0) 2 else 1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = wallpaperAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }


    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener {
                // Going back to page 1 makes the next onDataLoaded replace the list instead of
                // appending.
                reloadFirstPage()
            }


        requireView().findViewById<RecyclerView>(R.id.listHomeTab)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // scrollY drives the button and is zeroed by it, while scrollTotal keeps the
                    // full running sum. With rootHeight 1000, the button appears once the net
                    // downward scroll passes 2000 px.
                    scrollY += dy
                    scrollTotal += dy
                    if (scrollY > rootHeight * 2) {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.VISIBLE
                    } else {
                        view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                            View.GONE
                    }
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringDecoder.decode(""),
                            EventTracker.buildParams(
                                StringDecoder.decode(""), StringDecoder.decode(""),
                                action = StringDecoder.decode("")
                            )
                        )

                        // The fragment's view may already be gone when a scroll settles; without
                        // this check requireView would throw.
                        if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null) {
                            return
                        }

                        val layoutManager: GridLayoutManager =
                            requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        // The last item is fully visible and load-more has reached End, so the
                        // user is at the true bottom of the list.
                        if (lastItemPosition == layoutManager.itemCount - 1 &&
                            wallpaperAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        ) {
                            // 已加载到最后一个item 并且没有可以加载的列表了
                            Tag.infoTag(
                                StringDecoder.decode("")
                            )
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            })

        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // scrollToPosition jumps without reporting the distance as dy, so scrollY is zeroed by
            // hand to keep the button state right.
            scrollY = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility =
                View.GONE
        }
    }

    override fun initStatus() {
        super.initStatus()
        wallpaperAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClicked(adapter, view, position)
        }

        // Requests whatever pageNumber currently holds, which onDataLoaded has already advanced
        // after a full page.
        wallpaperAdapter.loadMoreModule.setOnLoadMoreListener {
            requestPageData()
        }
    }

    /**
     * pageNumber is left unchanged, so a retry asks for the same page. On a later page,
     * loadMoreFail lets the user retry from the footer; on the first page, the footer is reset
     * with loadMoreComplete.
     */
    override fun onLoadError(code: Int) {
        try {
            finishRefreshing()
            if (pageNumber > 1) wallpaperAdapter.loadMoreModule.loadMoreFail() else wallpaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Must be called before the first request: with no category, requestPageData sends nothing.
     */
    fun withCategory(data: CategoryBean?): WallpaperList4CpFragment {
        category = data
        return this
    }

    /**
     * True only for a category with defaultShow set while tabType is 0; this switches on the
     * full-width first cell and the type-7 marking.
     */
    private fun isDefaultCategory(): Boolean {
        return category != null && category?.defaultShow!! && tabType == 0
    }

    private fun requestPageData() {
        // Without a category no request is made and neither callback runs.
        category?.let {
            presenter.loadSearchResultWallPapers(it.id, pageNumber, pageSize, tabType, category?.name)
        }
    }

    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {

        }
    }

    private fun reloadFirstPage() {
        pageNumber = 1
        requestPageData()
    }

    private fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Clicks on the same view within 1000 ms of the last accepted one are ignored.
        if (!DebouncingUtils.isValid(view, 1000)) {
            return
        }
        val list: ArrayList<WallPaperBean> =
            adapter.data as ArrayList<WallPaperBean>
        val itemData: WallPaperBean = list[position]
        // Only types 0, 1, 2 and 7 open the detail screen; clicks on any other type do nothing.
        when (itemData.type) {
            0,
            1,
            2,
            7
            -> {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )
                DetailPresenter.openDetail(
                    requireContext(),
                    buildDetailArgs(list, position),
                    pageTag = PageTag.UNKNOWN,
                    category = category,
                )
                WallPaperModuleHelper.reportSetStats(
                    4,
                    list[position].id
                )
            }

            else -> {}
        }
    }

    /**
     * Copies the result and, in the default category, sets type 7 on the item seen while
     * filteredCount is 0. The counters keep rising across pages and reset only on page 1, so just
     * the first item of the first page is changed. For example, page 1 with 26 items marks index 0
     * and leaves filteredCount at 26.
     */
    private fun filterVisibleItems(result: ArrayList<WallPaperBean>) : ArrayList<WallPaperBean> {
        val newList: ArrayList<WallPaperBean> = arrayListOf()
        for (index in result.indices) {
            val bean = result[index]
            if (isDefaultCategory() && filteredCount == 0) {
                bean.type = 7
            }
            newList.add(bean)
            loadedCount++
            filteredCount++
        }
        return newList
    }

    /**
     * 构建壁纸详情页所需参数
     * 并不是所有返回的列表均需要进入详情页
     */
    private fun buildDetailArgs(list: ArrayList<WallPaperBean>, index: Int): PreviewParams {
        val itemData = list[index]
        // The detail screen receives only openable items, so the clicked index must be mapped into
        // this shorter list.
        val filterList = arrayListOf<WallPaperBean>()
        for (wallPaper in list) {
            if (wallPaper.type == 0
                || wallPaper.type == 1
                || wallPaper.type == 2
                || wallPaper.type == 7
            ) {
                filterList.add(wallPaper)
            }
        }
        // If types are [7, 5, 0, 1] and index 3 is clicked, filterList holds three items and
        // clickPosition becomes 2. When ids repeat, the last match wins, and with no match it
        // stays 0.
        var clickPosition = 0
        for (i in filterList.indices) {
            if (filterList[i].id == itemData.id) {
                clickPosition = i
            }
        }

        return PreviewParams(
            filterList,
            clickPosition
        )
    }

}
