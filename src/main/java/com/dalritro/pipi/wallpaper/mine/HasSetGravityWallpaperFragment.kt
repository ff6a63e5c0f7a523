/*
 * Shows the user's set gravity wallpapers in a paged two-column grid and loads each page through
 * WallPaperListPresenter. Results come back in onGravityListLoaded or onLoadError. The page field
 * is state shared by all loads. Pull-to-refresh resets it to 1 and reloads, load-more calls
 * initView to request the current page, and only a full page moves it forward. wallpaperAdapter is
 * lateinit, so loadData must run before initObservers and initStatus touch it. CollectLikeEvent
 * messages change counts on matching items in place, and the EventBus registration made in
 * loadData is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdapterLoadMoreListener
import unnamed.CollectLikeEvent
import unnamed.HasSetListView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallPaperListPresenter

/**
 * Description : 已设置的动态壁纸
 */
class HasSetGravityWallpaperFragment :
    BaseFragment(), HasSetListView {

    /**
     * Created in loadData; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var wallpaperAdapter: GravityWallpaperListAdapter

    /**
     * Built on first use and given this fragment as its HasSetListView.
     */
    private val minePresenter: WallPaperListPresenter by lazy {
        WallPaperListPresenter(this)
    }

    var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * One-based number of the next page to request. It only increases after a full page arrives,
     * so a short or failed load asks for the same page again.
     */
    var page = 1

    /**
     * Serves as the request size, the preload threshold and the test for whether a page was full.
     */
    private var pageSize = 10

    override fun loadData() {
        super.loadData()
        wallpaperAdapter = GravityWallpaperListAdapter()
        wallpaperAdapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getEmptyText())
        // Load-more fires once the list is within pageSize items of its end.
        wallpaperAdapter.loadMoreModule.preLoadNumber = pageSize

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun initView() {
        super.initView()
        // Loads whatever page is current. Refresh and load-more both call this, so it must hold no
        // one-time setup.
        minePresenter.loadGravityList(page, pageSize)
    }

    override fun initObservers() {
        super.initObservers()
        findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
        findViewCached<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager =
            GridLayoutManager(requireContext(), 2)
        findViewCached<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = wallpaperAdapter
    }

    override fun initStatus() {
        super.initStatus()
        findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            handleRefresh(it)
        }
        /**
         * 点击跳转到详情
         */
        wallpaperAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            handleItemClick(adapter, position)
        }

        wallpaperAdapter.loadMoreModule.setOnLoadMoreListener {
            // Requests the page that the last full load already advanced to.
            initView()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun resetAndReload() {
        // With page back at 1, onGravityListLoaded replaces the list instead of appending to it.
        page = 1
        initView()
    }

    private fun handleRefresh(refreshLayout: RefreshLayout) {
        resetAndReload()
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decode("")
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        // Hands the preview the tapped position together with the adapter's whole current list.
        GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
            setPosition(position)
            setListData(adapter.data as ArrayList<GravityBean>)
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(collectEvent: CollectLikeEvent) {
        // Stops at the first item whose id matches. Only one flag is applied, checked in the order
        // collect, like, uncollect, unlike. If both isCollect and isLike are true, only collectNum
        // rises.
        for (item in wallpaperAdapter.data as ArrayList<GravityBean>) {
            if (item.id == collectEvent.wallpaperId) {
                if (collectEvent.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (collectEvent.isLike) {
                    item.likeNum++
                    item.likeStatus = true
                } else if (collectEvent.isUncollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (collectEvent.isUnlike) {
                    item.likeNum--
                    item.likeStatus = false
                }

                Tag.info("${StringDecoder.decode("")}$item")
                break
            }
        }
    }

    override fun onGravityListLoaded(list: ArrayList<GravityBean>) {
        // The first page replaces the list and ends the refresh animation; later pages are
        // appended.
        if (page == 1) {
            finishRefreshLayout()
            wallpaperAdapter.setList(list)
            // The empty view appears only when the first page comes back with no items.
            if (list.size == 0) {
                context?.let {
                    wallpaperAdapter.setEmptyView(
                        LayoutInflater.from(it)
                            .inflate(R.layout.layout_empty_for_wallpaper_list, null).also { view ->
                                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                                    getEmptyMessage()
                            })
                }
            }
        } else {
            wallpaperAdapter.addData(list)
        }

        // With pageSize 10, a page of 7 items ends load-more and leaves page unchanged. A page of
        // 10 completes the load and moves page from 1 to 2.
        if (list.size < pageSize) {
            wallpaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            wallpaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun onLoadError(code: Int) {
        try {
            finishRefreshLayout()
            // Past page 1 a failed load-more is marked failed so it can be retried. On page 1 the
            // load-more state is simply cleared. Exceptions here are swallowed.
            if (page > 1) wallpaperAdapter.loadMoreModule.loadMoreFail() else wallpaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // A failed first page shows the same empty view that an empty result shows.
        if (page == 1) {
            context?.let {
                wallpaperAdapter.setEmptyView(
                    LayoutInflater.from(it)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null).also { view ->
                            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                                getEmptyMessage()
                        })
            }
        }
    }

    fun finishRefreshLayout() {
        try {
            // Any exception from the lookup or from finishRefresh is swallowed.
            findViewCached<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the cached views so a recreated view hierarchy is looked up again.
        clearViewCache()
    }

    /**
     * Caches views by resource id for the current view hierarchy.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * 清理View缓存
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 查找并缓存View
     */
    fun <T : View> findViewCached(id: Int): T {
        // Returns the cached view if there is one; otherwise it searches the fragment's root view.
        // Only views that are found get cached, so a lookup made before the view exists is tried
        // again on the next call.
        var found = viewCache[id]
        if (found == null) {
            found = view?.findViewById<View>(id)
            if (found != null) {
                viewCache[id] = found
            }
        }
        return found as T
    }
}
