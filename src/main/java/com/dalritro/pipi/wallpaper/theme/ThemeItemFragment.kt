/*
 * Shows one tab's themes as a paged two-column grid with pull-to-refresh and load-more. initView
 * asks ThemePresenter for the current page of the tab's code, and the presenter answers through
 * onThemesLoaded. That method replaces the list on page 1 and appends on later pages, passing each
 * batch through ListDataHelper so ad items are inserted. It moves page forward only when a full
 * batch arrived. Refresh sets page back to 1 and calls initView, while load-more calls initView
 * with the page already advanced. tabBean has to be set through setTabBean before initView runs,
 * otherwise no request is made.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import android.widget.AbsListView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder
import unnamed.ThemeHintChecker
import unnamed.ThemeListener
import unnamed.ThemePresenter

/**
 * 主题列表单个Fragment
 */
class ThemeItemFragment : BaseFragment(), ThemeListener {
    /**
     * Supplies the code sent to the presenter; while it or its code is null, initView sends
     * nothing.
     */
    private var tabBean: ThemeTabBean? = null
    /**
     * Page sent with the next request, starting at 1; the value 1 makes the next result replace
     * the list instead of appending.
     */
    private var page = 1
    /**
     * Threshold for deciding whether more pages exist, not the size requested.
     */
    private var pageSize = 10
    private val listDataHelper = ListDataHelper()
    /**
     * Created on first use and attached to this fragment, so results come back through
     * onThemesLoaded.
     */
    private val presenter by lazy { ThemePresenter().attachView(this) }
    private var adapter = ThemeListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_item
    }

    override fun initView() {
        super.initView()
        // Requests 20 items for whatever page currently holds; refresh and load-more both reuse
        // this method.
        tabBean?.code?.let {
            presenter.getThemeList(page, 20, it)
        }
    }

    override fun onThemesLoaded(themeList: ArrayList<ThemeBean>) {
        // Page 1 means a first load or a refresh: stop the refresh animation, reset the
        // ad-insertion state and replace the adapter contents.
        if (page == 1) {
            finishRefresh8()
            //下拉刷新后，由于列表页为分页加载，需要重新清空所有页数据，重新加载
            listDataHelper.reset()
            //生成新的重新刷新列表
            var newListData = listDataHelper.insertAdData(themeList) {
                getListDataHelper().createAdItem(it)
            }
            adapter.setList(newListData)
            //空列表
            if (newListData.size == 0 && context != null) {
                var emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                adapter.setEmptyView(emptyView)
            }
        } else {
            // Later pages are appended without resetting ListDataHelper, unlike page 1.
            adapter.addData(listDataHelper.insertAdData(themeList) {
                getListDataHelper().createAdItem(it)
            })
        }

        // With pageSize 10, a batch of 10 or more completes load-more and moves page from 1 to 2;
        // a batch of 7 calls loadMoreEnd and page stays where it was.
        if (themeList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Ends the pull-to-refresh animation; any exception, such as requireView throwing when the
     * view no longer exists, is ignored.
     */
    fun finishRefresh8() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme)
            .setOnRefreshListener {
                // Pulling down restarts loading from page 1.
                resetPage()
            }
        RecyclerConfigurator.configure(requireView().findViewById<RecyclerView>(R.id.rcvThemeList))
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).addOnScrollListener(object:RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // AbsListView's idle constant is 0, the same value RecyclerView reports when
                // scrolling comes to rest, so this logs an event each time the list stops.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    EventTracker.track(page = StringDecoder.decode(""), pageEvent = EventTracker.buildParams(page = StringDecoder.decode(""), module = StringDecoder.decode(""), position = StringDecoder.decode("")))
                }
            }
        })
    }

    override fun initStatus() {
        super.initStatus()
        adapter.setOnItemClickListener{ _, _, position ->
            var itemBean = adapter.data[position]
            EventTracker.track(page = StringDecoder.decode(""),pageEvent = EventTracker.buildParams(page = StringDecoder.decode(""), module = StringDecoder.decode(""), action = StringDecoder.decode(""), position = StringDecoder.decode(""),id = itemBean.id.toString()))
            // Every click is logged with the item id, but only type 0, the plain theme row, opens
            // ThemeDetailAct with the id passed as a string.
            when (itemBean.itemType) {
                0 -> {
                    var data = Intent(requireContext(), ThemeDetailAct::class.java)
                    data.putExtra(ThemeDetailAct.getThemeIdKey(), itemBean.id.toString())
                    startActivity(data)
                }
            }
        }
        // Load-more reuses initView, which requests the page advanced in onThemesLoaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initView()
        }
    }

    fun showHintDialog() {
        // The dialog is shown only for a non-empty list when ThemeHintChecker allows it, receives
        // the first item, and cannot be dismissed by touching outside.
        if (adapter.data.size > 0) {
            if (ThemeHintChecker.needShowHint()) {
                DialogBuilder.Builder(requireActivity()).dismissOnTouchOutside(false).setDialog(
                    ThemeListHintDialog(requireContext(), adapter.data[0])
                ).show()
            }
        }
    }

    override fun initObservers() {
        super.initObservers()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).setRefreshHeader(ClassicsHeader(requireContext()))//设置向下拉时显示的样式
        // Two columns per row.
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).layoutManager = GridLayoutManager(requireContext(),2)
        requireView().findViewById<RecyclerView>(R.id.rcvThemeList).adapter = adapter
    }

    fun onTabChanged(page: Int) {


    }

    private fun resetPage() {
        // Resetting page before initView makes onThemesLoaded treat the result as a replacement.
        page = 1
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun getTabBean(): ThemeTabBean? {
        return tabBean
    }

    fun setTabBean(tabBean: ThemeTabBean?) {
        this.tabBean = tabBean
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    fun getPage(): Int {
        return page
    }

    /**
     * Changing page affects both the next request and whether its result replaces or appends.
     */
    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * The ad-item lambdas in onThemesLoaded build their items through this getter.
     */
    fun getListDataHelper(): ListDataHelper {
        return listDataHelper
    }

    override fun logPage() {
        super.logPage()
        // Rebinds every row, which also makes ad rows in ThemeListAdapter load their ads again.
        adapter.notifyDataSetChanged()
    }
}
