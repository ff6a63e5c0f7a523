/*
 * Shows one author's wallpapers in a two-column grid that loads more pages as the user scrolls.
 * HomePresenter fetches each page for authorName and calls back into onWallPapersLoaded or
 * onLoadError. A result for page 1 replaces the list, and any later page is appended. The page
 * counter only advances when a page returns items. Tapping a cell opens the detail screen with the
 * whole loaded list.
 */
package com.dalritro.pipi.wallpaper.author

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
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.WallPaperCallback

open class AuthorPictureFragment : BaseFragment, WallPaperCallback {

    var authorName = ""


    /**
     * The no-argument constructor leaves authorName empty.
     */
    constructor()

    constructor(name:String){
        authorName=name
    }

    /**
     * This is the page that the next request asks for. It starts at 1 and is increased only in
     * onWallPapersLoaded.
     */
    var page = 1

    private val adapter = AuthorAdapter()

    /**
     * Created on first use, and it holds this fragment as its owner.
     */
    val homePresenter by lazy { HomePresenter(this) }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    override fun loadData() {
        homePresenter.loadRecommendWallPapers(page, authorName, 1)
    }


    /**
     * 打开图片预览界面
     */
    open fun openDetail(list: java.util.ArrayList<WallPaperBean>, position: Int) {
        // Passes the full loaded list and the tapped index, tagged as coming from the author view.
        DetailPresenter.openDetail(requireContext(), PreviewParams(list,position), pageTag = PageTag.AUTHOR_VIEW, type = 1)
    }

    override fun initView() {

        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
            .layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter =
            adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).run {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }

    }

    /**
     * Example: page 1 returns 20 items, so the list is set and page becomes 2. Page 2 returns 20
     * more, so they are appended and page becomes 3. An empty page then ends load-more and leaves
     * page at 3.
     */
    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        stopRefresh()

        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }

        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    /**
     * On error, page and the load-more state are left as they were.
     */
    override fun onLoadError(code: Int) {
        stopRefresh()
    }

    override fun initObservers() {
        homePresenter.apply {
            bindRecommendListener(this@AuthorPictureFragment)
        }
        adapter.loadMoreModule.apply {
            loadMoreView =
                AdapterLoadMoreListener(
                    requireContext(),
                    getCacheKey()
                )
        }
        // Starts loading the next page once the user scrolls to within 2 items of the end of the
        // list.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initStatus() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        // The adapter's data is cast to ArrayList. If the data is not an ArrayList, the cast
        // throws.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            openDetail(baseAdapter.data as java.util.ArrayList<WallPaperBean>, position)
        }
    }

    private fun getCacheKey(): String {
        return StringDecoder.decode("")
    }

    // The view may already be gone when a response arrives
    private fun stopRefresh() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
