/*
 * Shows a paged two-column grid of the user's made pictures, with pull-to-refresh and load-more.
 * loadData binds this fragment as the presenter's wallpaper listener and sets up the load-more
 * view. initObservers attaches the grid and the refresh header. initStatus routes load-more,
 * refresh and item taps, and both load-more and refresh end up in initView, which requests the
 * current page. Results come back through onPagedWallPapers, which replaces or appends the data
 * and advances page. Subclasses override initView and openDetail to change the source and the
 * detail type.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdapterLoadMoreListener
import unnamed.PagedWallPaperCallback
import unnamed.PreviewParams
import unnamed.StringDecoder

open class MakeHistoryPictureFragment : BaseFragment(), PagedWallPaperCallback {
    private val adapter = MakeHistoryAdapter()
    /**
     * Lazy, so the presenter is created on its first use through presenter.
     */
    private val presenterLazy by lazy { HomePresenter(this) }
    /**
     * The next page to request. It starts at 1, refresh resets it to 1, and it advances only after
     * a non-empty page arrives.
     */
    var page = 1
    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine

    override fun initView() {
        presenter.requestMakePictureHistory(page)
    }

    override fun onPagedWallPapers(list: ArrayList<WallPaperBean>) {
        finishRefreshSafely()
        // Page 1 replaces the list, which drops the old items after a refresh. Every later page is
        // appended.
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged. After page 1 returns items, page
        // becomes 2, and the next load-more requests 2.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * On error only the refresh indicator is stopped, and page and data stay as they were.
     */
    override fun onLoadError(code: Int) {
        finishRefreshSafely()
    }

    private fun finishRefreshSafely() {
        // requireView throws once the view is gone, so a late callback is ignored here.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    private fun loadMoreTag(): String {
        return StringDecoder.decode("")
    }

    override fun initStatus() {
        // Load-more re-runs initView, which requests the current page value.
        adapter.loadMoreModule.setOnLoadMoreListener { initView() }
        adapter.setOnItemClickListener { baseQuickAdapter, _, position ->
            openDetail(baseQuickAdapter.data as ArrayList<WallPaperBean>, position)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            // Resetting page makes the response take the replace branch in onPagedWallPapers.
            page = 1
            initView()
        }
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        // Passes type 1, while the video subclass passes 0.
        DetailPresenter.openDetail(requireContext(), PreviewParams(list, position), pageTag = PageTag.MAKE_FOR_MINE, type = 1)
    }

    override fun initObservers() {
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            adapter = this@MakeHistoryPictureFragment.adapter
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun loadData() {
        presenter.bindWallPaperListener(this)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), loadMoreTag())
        // Starts load-more when the list is within two items of its end.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    val presenter: HomePresenter
        get() = presenterLazy

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
