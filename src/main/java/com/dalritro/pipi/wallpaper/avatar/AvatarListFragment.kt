/*
 * Shows a category's avatars in a three-column grid, fetched page by page through a HomePresenter
 * and fed into an AvatarListAdapter. Pull-to-refresh and first setup reset to page 1 and replace
 * the list, while the adapter's load-more hook appends the next page. An attached
 * AvatarListCallback supplies the item count, is attached and detached with the view, and is asked
 * to show a dialog after the download dialog reports back. Visibility changes and idle scroll
 * states send tracking events tagged with the category name.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarListCallback
import unnamed.CountChangeListener
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarListFragment : com.dalritro.pipi.wallpaper.base.BaseFragment(), CountChangeListener {

    private val presenter = com.dalritro.pipi.wallpaper.home.HomePresenter()
    private val adapter = AvatarListAdapter()
    var category: CategoryBean? = null
    /**
     * Next page to request; it starts at 1 and only advances after a full page arrives.
     */
    private var page = 1
    /**
     * A response shorter than this is taken as the last page.
     */
    private var pageSize = 10

    var callback: AvatarListCallback? = null

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized_list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Tag.info(StringDecoder.decode(""))
        // Attached here and detached in onDestroyView, so the callback refers to this fragment
        // only while its view exists.
        callback?.attach(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Tag.info(StringDecoder.decode(""))
        callback?.detach(this)
    }

    override fun onItemCountChanged(count: Int) {
        adapter.setCount(count)
    }

    override fun onUserVisibleChanged() {
        super.onUserVisibleChanged()
        // The category name is sent as objectName, or an empty string when no category is set.
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildEvent(fromPage = StringDecoder.decode(""),
                actionValueName = StringDecoder.decode(""),
                objectId = StringDecoder.decode(""),
                objectName = category?.name ?: ""))
    }

    override fun initView() {
        super.initView()
        // Resetting to page 1 makes fetchData replace the adapter's list instead of appending to
        // it.
        page = 1
        fetchData()
    }

    override fun initObservers() {
        super.initObservers()
        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))
        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringDecoder.decode(""),
                        EventTracker.buildEvent(fromPage = StringDecoder.decode(""),
                            actionValueName = StringDecoder.decode(""),
                            objectId = StringDecoder.decode(""),
                            objectName = category?.name ?: ""))
                    // The cast below relies on the GridLayoutManager set on rvAvatar in this
                    // method.
                    val layoutManager = rvAvatar.layoutManager
                        ?: throw NullPointerException(StringDecoder.decode(""))
                    layoutManager as GridLayoutManager
                    val lastVisiblePosition = layoutManager
                        .findLastCompletelyVisibleItemPosition()
                    // 已滑到最后一项且没有更多数据
                    if (lastVisiblePosition == layoutManager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildEvent(fromPage = StringDecoder.decode(""),
                                actionValueName = StringDecoder.decode(""),
                                objectType = StringDecoder.decode(""),
                                objectId = StringDecoder.decode(""),
                                objectName = category?.name ?: ""))
                    }
                }
            }
        })
        // Seeds the adapter with the callback's count, or 0 if no callback is attached; later
        // changes arrive through onItemCountChanged.
        adapter.setCount(callback?.count ?: 0)
    }

    override fun initToolbar() {
        super.initToolbar()
        // Pull-to-refresh goes through initView, so it resets the page and reloads from the start.
        srlAvatar.setOnRefreshListener {
            initView()
        }
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            onItemClick(baseQuickAdapter, view, position)
        }
        // Uses the page value that fetchData already advanced after the previous full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }
    }

    // 点击头像后弹出下载弹窗
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int,
    ) {
        (adapter.getItem(position) as? AvatarBean)?.let { bean ->
            val helper = EventHelper()
            helper.bean = bean
            helper.actionType = 14
            helper.beanType = StringDecoder.decode("")
            helper.fromPage = StringDecoder.decode("")
            helper.objectId = category?.name ?: ""
            // The Boolean passed to the listener is ignored, and any call leads to the callback's
            // showDialog with the same bean and helper.
            AvatarDownloadDialog.AvatarDownloadDialogLauncher.show(requireContext(), bean, helper,
                this.adapter.getFromPage(), object : ValueListener<Boolean> {
                    override fun call(t: Boolean) {
                        callback?.showDialog(requireActivity(), bean, helper)
                    }
                })
        }
    }

    private fun fetchData() {
        // Without a category, no request is made.
        val curCategory = category ?: return
        presenter.loadBaseBeans(page, pageSize, StringDecoder.decode(""),
            curCategory.code ?: "", {
            },
            {
                // Only AvatarBean elements of the response are kept, so the list may be shorter
                // than what the presenter returned.
                val list = arrayListOf<AvatarBean>().apply {
                    addAll(
                        it.filterIsInstance<AvatarBean>(),
                    )
                }
                // Page 1 finishes the refresh animation and replaces the list, while later pages
                // are appended.
                if (page == 1) {
                    srlAvatar.finishRefresh()
                    adapter.setList(list)
                } else {
                    adapter.addData(list)
                }
                // With pageSize 10, a 10-item page marks loading complete and moves to page 2. A
                // 7-item page calls loadMoreEnd and leaves page unchanged.
                if (list.size >= pageSize) {
                    adapter.loadMoreModule.loadMoreComplete()
                    page++
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            },
        )
    }
}
