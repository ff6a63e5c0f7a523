/*
 * Shows a two-column grid of wallpapers found for a keyword and fetches them page by page through
 * the presenter, with ads mixed in by the data helper. A call to search sets the keyword and
 * resets page to 1, then calls initView, which sends the request. The presenter answers through
 * showSearchResult or onLoadFailed, and load-more calls initView again with the advanced page. The
 * page field decides whether a result replaces the list or is appended to it. The fragment
 * registers with EventBus in loadData and unregisters in onDestroy, and collect or like events
 * update the matching item's counts in place.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.vm.SearchVM
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.SearchPresenter
import unnamed.SearchResultView
import unnamed.StringDecoder

class WallpaperList4SearchFragment : BaseFragment(), SearchResultView {
    /**
     * Used by the adapter, presenter, view model, detail screen and tracking. The adapter copies
     * it when it is built in loadData, so withSourceType must be called before that to reach the
     * adapter.
     */
    var sourceType = 0
    private var searchVM: com.dalritro.pipi.wallpaper.search.vm.SearchVM? = null
    var presenter: SearchPresenter? = null
    var adapter: WallPaperListAdapter? = null
    var keyword: String = ""

    /**
     * Reset when page 1 arrives, so ad placement restarts with each new search.
     */
    var dataHelper = ListDataHelper()
    /**
     * Backing list handed to the adapter at construction.
     */
    var wallpapers= ArrayList<WallPaperBean>()
    /**
     * One-based number of the next page to request; it advances only after a full page arrives.
     */
    var page = 1
    /**
     * Also used as the load-more preload distance and as the threshold that marks the last page.
     */
    private var pageSize = 10

    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_search_result


    override fun loadData() {
        super.loadData()
        // Scoped to the activity, so other fragments of the same activity get the same instance;
        // stays null if the fragment is not attached.
        searchVM = activity?.let {
            ViewModelProvider(it, ViewModelProvider.NewInstanceFactory())
                .get(com.dalritro.pipi.wallpaper.search.vm.SearchVM::class.java)
        }
        presenter = SearchPresenter()
        presenter?.attachView(this)
        adapter =
            WallPaperListAdapter(requireActivity(), wallpapers, true, sourceType).apply {
                setTopAdTag(AdTag.AD_33024)
                setBottomAdTag(AdTag.AD_33016)
            }
        adapter?.loadMoreModule?.loadMoreView = AdapterLoadMoreListener(requireContext(), StringDecoder.decode(""))
        // Load-more fires once the list is scrolled to within pageSize items of its end.
        adapter?.loadMoreModule?.preLoadNumber = pageSize
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns this so it can be chained when the fragment is created.
     */
    fun withSourceType(sourceType: Int): WallpaperList4SearchFragment {
        this.sourceType = sourceType
        return this
    }

    fun search(keyword: String) {
        this.keyword = keyword
        // Resetting to 1 makes the next result replace the list instead of appending to it.
        page = 1
        initView()
    }

    override fun initView() {
        super.initView()
        // An empty keyword sends no request; if the presenter is not yet created, the request is
        // skipped as well.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.search(keyword, page, pageSize, sourceType)
        }
    }

    override fun initObservers() {
        super.initObservers()
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun showSearchResult(
        communityBeans: ArrayList<WallPaperBean>,
        keywords: String
    ) {
        // The first page of a search scrolls to the top and replaces all data; later pages are
        // appended.
        if (page == 1) {
            rcvWallpaperListFrag.scrollToPosition(0)
            dataHelper.reset()
            adapter?.setNewData(dataHelper.insertAds(communityBeans) { ad, type ->
                dataHelper.bindItem(ad, type)
            })
            // The empty view is set only when the first page has no items.
            if (communityBeans.size == 0) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
            }
            // Tells the shared view model whether this source found anything.
            searchVM?.onSourceResult(sourceType, communityBeans.size != 0)
            val event = EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(if (communityBeans.size == 0) "" else ""),
                StringDecoder.decode(if (sourceType == 0) "" else "")
            )
            EventTracker.trackEvent(StringDecoder.decode(""), event)
        } else {
            adapter?.addData(dataHelper.insertAds(communityBeans) { ad, type ->
                dataHelper.bindItem(ad, type)
            })
        }
        // A full page means more may exist: with pageSize 10, 10 items move page to 2, while 7
        // items end load-more and leave page unchanged.
        if (communityBeans.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page += 1
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * Completing the load-more state allows a retry; page is unchanged, so the next load requests
     * the same page again.
     */
    override fun onLoadFailed(source: Int) {
        try {
            adapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                // A failed first page is reported to the view model as a source with no results.
                searchVM?.onSourceResult(sourceType, false)
            }
        } catch (e: Exception) {
        }
    }

    override fun initStatus() {
        super.initStatus()
        adapter?.setOnItemClickListener { adapter, _, position ->
            val wallpapers =
                adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                requireContext(),
                PreviewParams(wallpapers, position),
                pageTag = PageTag.SEARCH,
                type = sourceType,
            )
            WallPaperModuleHelper.reportSetStats(
                4,
                wallpapers[position].id
            )
        }
        // loading more repeats the search with the current page
        adapter?.loadMoreModule?.setOnLoadMoreListener {
            initView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: unnamed.CollectLikeEvent) {
        // Updates the first wallpaper whose id matches. Only one branch applies, checked in the
        // order collect, like, uncollect, unlike. For example, collectNum 5 with isCollect becomes
        // 6 and collectStatus becomes true.
        val wallpapers = adapter?.data as ArrayList<WallPaperBean>
        var dataIndex = -1
        for ((index, wallpaper) in wallpapers.withIndex()) {
            if (wallpaper.id == event.wallpaperId) {
                dataIndex = index
                if (event.isCollect) {
                    wallpaper.collectNum+=1
                    wallpaper.collectStatus = true
                } else if (event.isLike) {
                    wallpaper.likeNum+=1
                    wallpaper.likeStatus = true
                }else if (event.isUncollect) {
                    wallpaper.collectNum-=1
                    wallpaper.collectStatus = false
                } else if(event.isUnlike){
                    wallpaper.likeNum-=1
                    wallpaper.likeStatus = false
                }
                Tag.infoTag(StringDecoder.decode("") + wallpaper)
                break
            }
        }
        // Redraws only the row whose counts changed.
        adapter?.notifyItemChanged(dataIndex)
    }

}
