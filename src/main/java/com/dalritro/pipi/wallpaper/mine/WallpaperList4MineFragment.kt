/*
 * Shows the "mine" wallpapers as a paged two-column grid with pull-to-refresh and load-more.
 * loadData builds the adapter, its load-more footer and the presenter, then registers on EventBus;
 * initObservers attaches the adapter to the RecyclerView, and initStatus wires refresh, click and
 * load-more. initView asks the presenter for the current page, and the presenter answers through
 * onDataLoaded or onLoadFailed, which fill the list and move page forward. adapter and presenter
 * are lateinit, so loadData must run before the other init methods touch them.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter
import unnamed.WallPaperListView

class WallpaperList4MineFragment : BaseFragment(), WallPaperListView {

    lateinit var adapter: WallPaperListAdapter
    var wallpapers: ArrayList<WallPaperBean> = arrayListOf()
    lateinit var presenter: WallPaperListPresenter
    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    var keyword: String = ""

    //页码（第一页，第二页...）
    var page = 1

    //每页数量
    private var pageSize = 10

    // 壁纸列表类型
    var listType: Int = 0

    /**
     * 设置壁纸类型
     */
    fun withListType(listType: Int): WallpaperList4MineFragment {
        // Returns this so it chains with withKeyword; it must be set before loadData, which passes
        // listType to the adapter.
        this.listType = listType
        return this
    }

    /**
     * 重置页码并重新加载
     */
    private fun resetAndLoad() {
        // Going back to page 1 makes onDataLoaded replace the list with setList instead of
        // appending to it.
        page = 1
        initView()
    }

    /**
     * 初始化适配器、加载更多与请求对象
     */
    override fun loadData() {
        super.loadData()
        // pageSize is 50 when keyword matches the decoded key and 10 otherwise; the same value
        // sets the preload count and decides in onDataLoaded whether more pages follow.
        pageSize = if (keyword == StringDecoder.decode("")) 50 else 10
        adapter = WallPaperListAdapter(
            requireActivity(), wallpapers, false , listType
        )
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(
            requireContext(), mapSortKey(keyword)
        )
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperListPresenter(this)
        // Paired with unregister in onDestroy; EventBus rejects a second register of the same
        // subscriber, so loadData should run once per instance.
        EventBus.getDefault().register(this)
    }

    fun withKeyword(key: String): WallpaperList4MineFragment {
        keyword = key
        return this
    }

    override fun initView() {
        super.initView()
        // The same call serves the first load, a refresh and load-more; only page tells them
        // apart.
        presenter.loadWallpapers(page, keyword, pageSize, listType)
    }

    override fun initObservers() {
        super.initObservers()
        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
        (findViewCached(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findViewCached(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = adapter
    }

    override fun onLoadFailed(type: Int) {
        try {
            finishRefresh()
            // A failure past page 1 came from load-more, so the footer shows failure. Any
            // exception here, such as an uninitialized adapter, is swallowed.
            if (page > 1) adapter.loadMoreModule.loadMoreFail() else adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
        // The empty view is built only on a first-page failure while the fragment is attached,
        // because requireContext throws otherwise.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                mapTitleKey(keyword)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDataLoaded(wallpapers: ArrayList<WallPaperBean>) {
        // Page 1 replaces the adapter data; later pages are appended.
        if (page == 1) {
            finishRefresh()
            adapter.setList(wallpapers)
            if (wallpapers.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    mapTitleKey(keyword)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallpapers)
        }
        // 加载更多
        if (wallpapers.size >= pageSize && keyword != StringDecoder.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            // page advances only after a success, so a failed load-more asks for the same page
            // again.
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefresh() {
        // findViewCached can return null; casting that to SmartRefreshLayout throws, and the catch
        // ignores it.
        try {
            (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).finishRefresh()
        } catch (_: Exception) {
        }
    }

    override fun initStatus() {
        super.initStatus()
        (findViewCached(R.id.srlWallPaperList) as SmartRefreshLayout).setOnRefreshListener {
            resetAndLoad()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            // The detail screen gets the adapter's whole current list plus the tapped position,
            // not just one bean.
            DetailPresenter.openDetail(requireContext() , PreviewParams(data, position), pageTag = PageTag.MINE, type = listType)
            WallPaperModuleHelper.reportSetStats(4, data[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // page was already advanced by the last successful load, so this fetches the next
            // page.
            initView()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // Only the first bean with a matching id changes, in place. The when chooses just the
        // first true flag, so an event with both isCollect and isLike changes only the collect
        // fields.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (i in list) {
            if (i.id == event.wallpaperId) {
                when {
                    event.isCollect -> {
                        i.collectNum += 1
                        i.collectStatus = true
                    }
                    event.isLike -> {
                        i.likeNum += 1
                        i.likeStatus = true
                    }
                    event.isUncollect -> {
                        i.collectNum -= 1
                        i.collectStatus = false
                    }
                    event.isUnlike -> {
                        i.likeNum -= 1
                        i.likeStatus = false
                    }
                }
                Tag.infoTag("${StringDecoder.decode("")}$i")
                break
            }
        }
    }

    /**
     * Chooses the key text for the load-more footer, based on whether keyword matches the decoded
     * key.
     */
    private fun mapSortKey(str: String) = when (str) {
        StringDecoder.decode("") -> {
            StringDecoder.decode("")
        }
        else -> {
            StringDecoder.decode("")
        }
    }

    /**
     * Chooses the empty-view title for the keyword; it falls back to a single space when nothing
     * matches.
     */
    private fun mapTitleKey(str: String) = when (str) {
        StringDecoder.decode("") -> {
            StringDecoder.decode("")
        }
        StringDecoder.decode("") -> {
            StringDecoder.decode("")
        }
        StringDecoder.decode("") -> {
            StringDecoder.decode("")
        }
        StringDecoder.decode("") -> {
            StringDecoder.decode("")
        }
        else -> {
            " "
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Maps a view id to the view found for it; onDestroyView clears it so views from a destroyed
     * hierarchy are not reused.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    override fun clearViewCache() {
        viewCache.clear()
    }

    // 只缓存找到的视图，未找到时返回 null
    fun findViewCached(id: Int): View? {
        // The cache is checked first; on a miss the id is looked up in the fragment's current root
        // view.
        var view = viewCache[id]
        if (view == null) {
            view = view?.findViewById<View>(id) ?: getView()?.findViewById<View>(id) ?: return null
            viewCache[id] = view
        }
        return view
    }
}
