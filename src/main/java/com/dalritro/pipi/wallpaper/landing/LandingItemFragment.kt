/*
 * Shows a paged two-column grid of landing wallpaper items, loaded through HomePresenter, which
 * calls back into showLandingList on success or onLoadError on failure. The mutable page counter
 * ties the flow together: initView requests whatever page it holds, pull-to-refresh resets it to
 * 1, and a successful non-empty batch advances it. First load, retry, refresh and load-more all go
 * through initView. Tapping an item records the adapter list and position in beanList and opens
 * LandingPreviewActivity. Analytics events are sent on resume, on scroll idle, on item click and
 * on load failure.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.vip.VipActivityManage
import unnamed.AdapterLoadMoreListener
import unnamed.EventTracker
import unnamed.LandingListView
import unnamed.RecyclerConfigurator
import unnamed.StringDecoder

/**
 * Implements LandingListView so the presenter bound in loadData can push results and errors into
 * this fragment.
 */
open class LandingItemFragment : BaseFragment, LandingListView {

    private val adapter = LandingItemFragmenAdapter()
    /**
     * The page to request next, starting at 1; only showLandingList advances it, and only after a
     * non-empty batch.
     */
    var page = 1
    /**
     * Carries the tapped position and the current adapter list to the preview screen.
     */
    private var beanList = LandingBeanList()
    /**
     * Mixes ads into each incoming batch; it is reset before a first-page batch is applied.
     */
    private val listDataHelper = ListDataHelper()
    /**
     * Stays null when the no-argument constructor is used; addDefaultHead then does nothing and
     * the preview receives null.
     */
    private var category: CategoryBean? = null

    constructor() : super()
    constructor(categoryBean: CategoryBean) : super() {
        category = categoryBean
    }

    var presenter = HomePresenter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun initView() {
        // Requests the current value of page, so callers set page before calling this.
        presenter.loadLandingSearch(StringDecoder.decode(""), page)
    }

    override fun initObservers() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setRefreshHeader(
            ClassicsHeader(requireContext())
        )
    }

    override fun loadData() {
        // Registers this fragment as the receiver of the presenter's list and error callbacks.
        presenter.bindLandingListListener(this)

        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(requireContext(), getCategoryKey())
        // Load-more fires once the list is within 2 items of its end, before the user actually
        // reaches the footer.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getCategoryKey(): String {
        return StringDecoder.decode("")
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                from = StringDecoder.decode(""),
                lastPage = StringDecoder.decode(""),
                category = StringDecoder.decode("")
            )
        )
    }

    override fun logPage() {
        super.logPage()
        adapter.notifyDataSetChanged()
    }

    private fun hideRefreshing() {
        try {
            // requireView throws when the view is gone, so a late callback after the view is
            // destroyed is swallowed here.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem).finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    override fun showLandingList(list: ArrayList<LandingBean>) {
        hideRefreshing()
        // Page 1 replaces the whole list and later pages append. For example, 20 items on page 1
        // go through setList and page becomes 2; the next 20 go through addData and page becomes
        // 3; an empty reply calls loadMoreEnd and page stays 3.
        if (page == 1) {
            // An empty first page installs the empty view, and the adapter is still reset to the
            // processed empty batch.
            if (list.size == 0) {
                showEmptyView()
            }
            listDataHelper.reset()
            adapter.setList(listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.handleItem(bean, type)
            })
        } else {
            adapter.addData(listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.handleItem(bean, type)
            })
        }
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful reply hides the no-network layer that onLoadError may have shown.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun initToolbar() {
        super.initToolbar()
        requireView().findViewById<View>(R.id.clNoNetRoot)
            .setOnClickListener {
                // Retry reloads the current page without resetting it, so a first-page failure
                // retries page 1.
                initView()
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLandingItem)
            .setOnRefreshListener { // 重置分页参数
                // Resetting to 1 makes the next showLandingList replace the list rather than
                // append to it.
                page = 1
                // 重新加载数据
                initView()
            }
    }

    override fun initStatus() {
        super.initStatus()
        // 加载更多数据
        adapter.loadMoreModule
            .setOnLoadMoreListener {
                // Requests page, which the previous successful batch has already advanced.
                initView()
            }
        // item 点击监听
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onItemClicked(this, quickAdapter, view, position)
        }
        // 设置列表滑动监听
        RecyclerConfigurator.configure(requireView().findViewById(R.id.recyclerViewLandingItem))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tracking runs only once scrolling settles and the list holds data.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (adapter.data.isNotEmpty()) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    from = StringDecoder.decode(""),
                                    lastPage = StringDecoder.decode(""),
                                    category = StringDecoder.decode(""),
                                    from2 = StringDecoder.decode("")
                                )
                            )

                            val linearLayoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).layoutManager
                                ?: throw NullPointerException(StringDecoder.decode(""))

                            // The cast holds because initObservers installs a GridLayoutManager on
                            // this RecyclerView.
                            val linearLayoutManager1 = linearLayoutManager as GridLayoutManager
                            val lastCompletelyVisibleItemPosition = linearLayoutManager1.findLastCompletelyVisibleItemPosition()
                            // Converts the count into the last index: with 41 items it is 40. The
                            // end-of-list event fires only when that last item is fully visible
                            // and load-more has already reported End.
                            val totalItemCount = linearLayoutManager1.itemCount - 1
                            if (lastCompletelyVisibleItemPosition == totalItemCount && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        from = StringDecoder.decode(""),
                                        lastPage = StringDecoder.decode(""),
                                        category1 = StringDecoder.decode(""),
                                        category = StringDecoder.decode(""),
                                        from2 = StringDecoder.decode("")
                                    )
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * item 点击监听
     */
    private fun onItemClicked(
        fragment: LandingItemFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int,
    ) {
        // The list is taken from the adapter that raised the click, so it includes any ads
        // inserted by listDataHelper.
        val list = adapter.data as ArrayList<LandingBean>
        fragment.beanList.position = i
        fragment.beanList.listData = list
        // Tracking is wrapped so that a failed lookup at this position is logged and does not stop
        // navigation.
        try {
            val bean = list[i]
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    from = StringDecoder.decode(""),
                    lastPage = StringDecoder.decode(""),
                    category1 = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    from2 = StringDecoder.decode(""),
                    imageId = bean.id
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // When the fragment is not attached to an activity, no preview is opened.
        fragment.activity?.let {
            LandingPreviewActivity.start(it, fragment.beanList, fragment.category)
        }
    }

    override fun onLoadError(i: Int) {
        try {
            hideRefreshing()
            // A first-page failure shows the tappable no-network layer. A later-page failure only
            // completes load-more, leaving page unchanged so the same page is asked for again.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    from = StringDecoder.decode(""),
                    lastPage = StringDecoder.decode(""),
                    category1 = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    from2 = StringDecoder.decode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun addDefaultHead() {
        // Requires a category; defaultShow is force-unwrapped, so it must be set whenever a
        // category is present.
        if (category == null) return
        if (category!!.defaultShow!!) {
            val defaultHeadView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            // Tapping the header opens the VIP screen through VipActivityManage.
            defaultHeadView.setOnClickListener {
                VipActivityManage.startVipActivity(
                    requireContext(),
                    EventHelper().apply { fromPage = StringDecoder.decode("") }
                )
            }
            // The header is added only when the category's defaultShow flag is true.
            adapter.addHeaderView(defaultHeadView)
        }
    }

    private fun showEmptyView() {
        // A fresh empty view is inflated with no parent on each call and handed to the adapter.
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        (view.findViewById<View>(R.id.tvEmptyForWallpaperList) as TextView).text =
            StringDecoder.decode("") // 空列表的文字
        adapter.setEmptyView(view)
    }
}
