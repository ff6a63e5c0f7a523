/*
 * Shows a paged two-column grid of wallpapers for one view type, with pull-to-refresh and
 * load-more. The presenter's callbacks feed onDataLoaded or onLoadFailed, and pageIndex decides
 * whether a result replaces the list or is appended to it. Refresh and load-more both end in
 * initView, which requests the current pageIndex. loadData creates listAdapter, so it must run
 * before initStatus and initObservers; reading the lateinit adapter earlier throws. Collect and
 * like events from EventBus change counters on the matching bean already in the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter
import unnamed.WallPaperListView

class HasSetWallpaperFragment : BaseFragment(), WallPaperListView {
    /**
     * Passed to the adapter, the presenter request and the detail screen; set it through
     * withViewType before the fragment loads.
     */
    var viewType = 0
    private val presenter: WallPaperListPresenter by lazy { WallPaperListPresenter(this) }
    var wallPapers = ArrayList<WallPaperBean>()
    lateinit var listAdapter: WallPaperListAdapter
    /**
     * One-based number of the page the next request asks for; only onDataLoaded advances it, and
     * only after a full page arrives.
     */
    var pageIndex = 1
    private var pageSize = 10
    override fun getLayoutId(): Int = R.layout.fragment_has_set_wallpaper

    override fun loadData() {
        super.loadData()
        listAdapter = WallPaperListAdapter(requireActivity(), wallPapers, false, viewType)
        listAdapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(
            requireContext(),
            placeholderText
        )
        // Load-more fires once scrolling gets within pageSize items of the end.
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 占位符文字
     * @return String
     */
    private val placeholderText: String
        get() = StringDecoder.decode("")

    /**
     * Going back to page 1 makes onDataLoaded replace the whole list instead of appending to it.
     */
    private fun resetPage() {
        pageIndex = 1
        initView()
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // On page 1 the list is replaced and the refresh spinner is stopped; later pages are
        // appended.
        if (pageIndex == 1) {
            finishRefresh4()
            listAdapter.setList(list)
            val ctx = context
            if (list.isEmpty() && ctx != null) {
                // 没有数据时显示空布局
                val view = LayoutInflater.from(ctx)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint
                listAdapter.setEmptyView(view)
            }
        } else {
            listAdapter.addData(list)
        }
        // With pageSize 10, a page of 10 items marks load-more complete and moves pageIndex to 2.
        // A page of 7 marks the end, and pageIndex stays put.
        if (list.size >= pageSize) {
            // 说明还有可能继续有数据要加载
            listAdapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            // 说明没有数据要显示了
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    // 界面可能销毁了的,捕获异常
    fun finishRefresh4() {
        // requireView throws once the view is gone, so the exception is swallowed here.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh4()
            // If a later page fails, load-more is marked failed so it can be retried. pageIndex is
            // unchanged, so the retry asks for the same page.
            if (pageIndex > 1) listAdapter.loadMoreModule.loadMoreFail() else listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        val ctx = context
        // A failed first page shows the same empty layout as an empty result.
        if (pageIndex == 1 && ctx != null) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyHint
            listAdapter.setEmptyView(view)
        }
    }

    private val emptyHint: String
        get() {
            return StringDecoder.decode("")
        }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // The adapter's list is edited in place. Only the first bean with a matching id changes,
        // and the flags are checked in the order collect, like, uncollect, unlike, so at most one
        // of them applies.
        val list = listAdapter.data as ArrayList<WallPaperBean>
        for (wallPaper in list) {
            if (wallPaper.id != event.wallpaperId) {
                continue
            }
            if (event.isCollect) {
                wallPaper.collectNum += 1
                wallPaper.collectStatus = true
            } else if (event.isLike) {
                wallPaper.likeNum += 1
                wallPaper.likeStatus = true
            } else if (event.isUncollect) {
                wallPaper.collectNum -= 1
                wallPaper.collectStatus = false
            } else if (event.isUnlike) {
                wallPaper.likeNum -= 1
                wallPaper.likeStatus = false
            }
            Tag.infoTag(StringDecoder.decode("") + wallPaper)
            break
        }
    }

    /**
     * Returns the same fragment so the call can be chained after construction.
     */
    fun withViewType(viewType: Int): HasSetWallpaperFragment {
        this.viewType = viewType
        return this
    }

    override fun initView() {
        super.initView()
        // Reloads whatever page pageIndex points to. A refresh resets it to 1 first; load-more
        // uses the value onDataLoaded advanced.
        presenter.loadWallPapers(pageIndex, pageSize, viewType)
    }


    override fun initStatus() {
        super.initStatus()
        srlWallPaperList.setOnRefreshListener {
            resetPage()
        }
        // The detail screen gets the adapter's whole list plus the clicked position, so it can
        // page through the neighbours.
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val wallPapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(),
                PreviewParams(wallPapers, position),
                pageTag = PageTag.MINE,
                type = viewType
            )
            WallPaperModuleHelper.reportSetStats(4, wallPapers[position].id)
        }

        // Load-more needs no page number of its own, because pageIndex was already advanced after
        // the last full page.
        listAdapter.loadMoreModule.setOnLoadMoreListener {
            initView()
        }
    }


    override fun initObservers() {
        super.initObservers()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = listAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
