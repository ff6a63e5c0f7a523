/*
 * Shows a paged two-column grid of text-lock wallpapers with ad slots, pull-to-refresh, load-more
 * and a retry view, and opens a detail screen when an item is tapped. initData asks HomePresenter
 * for the current page, and the result comes back through performTextLockListData or onLoadFailed.
 * The page counter is the shared state: page 1 decides whether data replaces the list and whether
 * a failure shows the no-network view. listAdapter is lateinit, so the callbacks and bindListeners
 * need initViews to have run first.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.AdapterLoadMoreListener
import unnamed.CourseVideoLauncher
import unnamed.EventTracker
import unnamed.PreviewParams
import unnamed.StringDecoder
import unnamed.TextLockView

class TextLockMainActivity : BaseActivity(), TextLockView {

    /**
     * Maps view ids to found views, filled lazily by findViewCached and emptied by clearViewCache.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Next page to request; it grows by one only after a full page and is reset to 1 by
     * pull-to-refresh.
     */
    private var page = 1
    private val listDataHelper = ListDataHelper()
    private lateinit var listAdapter: WallPaperListAdapter
    private var wallPaperList = arrayListOf<WallPaperBean>()

    override fun getLayoutId(): Int = R.layout.activity_text_lock_main

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // Only non-null lookups are stored, so an id with no view is searched again on every call.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { viewCache[viewId] = it }
    }

    private fun finishRefreshQuietly() {
        // A failed cast or finishRefresh call is swallowed, so list delivery and error handling
        // still go on.
        try {
            (findViewCached(R.id.textLockRefresh) as SmartRefreshLayout).finishRefresh()
        } catch (_: Exception) {
        }
    }

    private fun getPageSource(): String {
        return StringDecoder.decode("")
    }

    // Keeps only wallpaper items (types 0, 1, 2) and finds the clicked one's index among them.
    private fun buildDetailPayload(items: ArrayList<WallPaperBean>, index: Int): PreviewParams {
        val clicked = items[index]
        // The beans are the adapter's own objects even when the list is a copy, so the flag is
        // cleared again below to keep it out of the adapter's data.
        clicked.isClick = true
        val detailList = items.filter {
            it.type == 0 || it.type == 1 || it.type == 2
        }.let { ArrayList(it) }
        // Example: for types [5, 0, 5, 1] with index 3 clicked, detailList holds the type 0 and
        // type 1 items, and detailIndex is 1. If the clicked item was filtered out, indexOfFirst
        // gives -1, which becomes 0.
        val detailIndex = detailList.indexOfFirst { it.isClick }.coerceAtLeast(0)
        clicked.isClick = false
        return PreviewParams(detailList, detailIndex)
    }

    override fun onStart() {
        super.onStart()
        TextLockMainActivity.trackEventWithDefaults(this, "", StringDecoder.decode(""))
    }

    private fun trackEvent(event: String, desc: String, contentId: String) {
        val ext = EventTracker.buildParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            event,
            desc,
            contentId = contentId
        )
        EventTracker.track(StringDecoder.decode(""), ext)
    }

    /**
     * The same call serves first load, refresh, retry and load-more; only the value of page
     * differs.
     */
    override fun initData() {
        HomePresenter(this).requestTextLockList(page)
    }

    override fun initViews() {
        listAdapter = WallPaperListAdapter(this, wallPaperList, type = 0).apply {
            setTopAdTag(AdTag.AD_33030)
            setBottomAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }
        // With preLoadNumber 10, the next page is requested before the user reaches the last item.
        listAdapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(applicationContext, getPageSource())
        listAdapter.loadMoreModule.preLoadNumber = 10
        setupRecycler()
        bindListeners()
    }

    override fun setupRecycler() {
        (findViewCached(R.id.textLockRecycler) as RecyclerView).layoutManager = GridLayoutManager(applicationContext, 2)
        (findViewCached(R.id.textLockRecycler) as RecyclerView).adapter = listAdapter
        (findViewCached(R.id.textLockRefresh) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(applicationContext))
    }

    override fun performTextLockListData(list: ArrayList<WallPaperBean>) {
        finishRefreshQuietly()
        // On the first page the helper is reset so ad placement starts over, and setList replaces
        // the list; later pages are appended with addData.
        if (page == 1) {
            listDataHelper.reset()
            val freshData = listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.recordItem(bean, type)
            }
            listAdapter.setList(freshData)
        } else {
            val appendData = listDataHelper.insertAds(list) { bean, type ->
                listDataHelper.recordItem(bean, type)
            }
            listAdapter.addData(appendData)
        }
        // Fewer than 20 items marks the last page and page stays put. For example, 20 items on
        // page 1 makes the next request ask for page 2, while 12 items end loading.
        if (list.size < 20) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any success hides the retry view, including one started from that view.
        findViewCached(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    override fun onLoadFailed(code: Int) {
        finishRefreshQuietly()
        // A failure leaves page unchanged, so a retry asks for the same page; only a first-page
        // failure shows the no-network view.
        if (page == 1) {
            findViewCached(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        } else {
            listAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindListeners() {
        val owner = this

        (findViewCached(R.id.close) as ImageView).setOnClickListener {
            TextLockMainActivity.trackEventWithDefaults(owner, StringDecoder.decode(""))
            owner.finish()
        }
        (findViewCached(R.id.textLockRefresh) as SmartRefreshLayout).setOnRefreshListener {
            // page is reset before the request so the response takes the replace branch.
            owner.page = 1
            owner.initData()
        }
        (findViewCached(R.id.textLockSetting) as Group).setGroupClickListener {
            TextLockMainActivity.trackEventWithDefaults(owner, StringDecoder.decode(""))
            TextLockParameterActivity.start(owner)
        }
        (findViewCached(R.id.tutorial) as Group).setGroupClickListener {
            TextLockMainActivity.trackEventWithDefaults(owner, StringDecoder.decode(""))
            CourseVideoLauncher.showTextLock(owner)
        }

        findViewCached(R.id.clNoNetRoot)!!.setOnClickListener {
            owner.initData()
        }
        listAdapter.loadMoreModule.setOnLoadMoreListener({
            owner.initData()
        })

        // position indexes the adapter data, ad entries included, and the same position is used
        // for tracking and for the stats report.
        listAdapter.setOnItemClickListener { _, _, position ->
            TextLockMainActivity.trackEventWithDefaults(
                owner,
                StringDecoder.decode(""),
                contentId = listAdapter.data[position]?.id.toString()
            )
            // The list is copied so that filtering inside buildDetailPayload leaves the adapter's
            // list alone.
            val detailParams = buildDetailPayload(
                ArrayList(listAdapter.data),
                position
            )
            DetailPresenter.openDetail(
                owner,
                detailParams,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                type = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )
            WallPaperModuleHelper.reportSetStats(
                4,
                listAdapter.data[position].id
            )
        }
        (findViewCached(R.id.textLockRecycler) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking fires only when scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    TextLockMainActivity.trackEventWithDefaults(owner, "", StringDecoder.decode(""))
                }
            }
        })
    }

    companion object {
        /**
         * Forwards to the activity's private trackEvent, filling in desc and an empty contentId
         * when the caller leaves them out.
         */
        @JvmStatic
        private fun trackEventWithDefaults(
            activity: TextLockMainActivity,
            event: String,
            desc: String = StringDecoder.decode(""),
            contentId: String = ""
        ) {
            activity.trackEvent(event, desc, contentId)
        }
    }

}
