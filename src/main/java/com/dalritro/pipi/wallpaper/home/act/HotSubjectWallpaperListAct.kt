/*
 * Shows a paged, pull-to-refresh list of wallpaper tag groups and keeps each wallpaper's like and
 * collect counts in step with events posted on EventBus. HomePresenter is created in initViews and
 * fetches pages of groups, then reports back through onTagGroupsLoaded or onLoadError. Those
 * callbacks finish the refresh, replace the data on page 1 or append it on later pages, and either
 * advance `page` or end load-more. Pull-to-refresh resets `page` and reloads, and load-more
 * requests the current `page`. Registration on EventBus in initViews is undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TagGroupCallback

class HotSubjectWallpaperListAct : BaseActivity(), TagGroupCallback {
    var presenter: HomePresenter? = null
    var subjectAdapter = HotSubjectAdapter(this)
    private var headerAdapter = HotListHeaderAdapter()
    /**
     * Next page to request. It starts at 1 and moves forward only after a full page arrives, so a
     * retry after a failure asks for the same page again.
     */
    var page = 1
    /**
     * Number of tag groups asked for per request. A reply with fewer groups than this ends
     * load-more.
     */
    var pageSize = 4
    override fun getLayoutId() = R.layout.activity_wall_paper_list4_hot
    override fun initData() {
        super.initData()
        // Nothing loads here unless initViews has already created the presenter, because the call
        // is skipped while `presenter` is null.
        presenter?.loadTagGroupList(page, pageSize)
    }

    override fun initViews() {
        super.initViews()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildCommon(StringDecoder.decode(""), StringDecoder.decode(""), extraString = StringDecoder.decode("")))
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.bindTagGroupListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        // Groups with a null list are skipped. `break` leaves only the inner loop, so a matching
        // wallpaper is updated in every group that holds it. Only the first true flag is applied,
        // checked in the order collect, like, uncollect, unlike.
        subjectAdapter.data.forEach {
            val list = it.list ?: return@forEach
            for (i in 0 until list.size) {
                val item = list[i]
                if (item.id == event.wallpaperId) {
                    if (event.isCollect){
                        item.collectNum +=1
                        item.collectStatus= true
                    }else if (event.isLike){
                        item.likeNum += 1
                        item.likeStatus = true
                    }else if (event.isUncollect){
                        item.collectNum -=1
                        item.collectStatus= false
                    }else if (event.isUnlike){
                        item.likeNum -= 1
                        item.likeStatus = false
                    }
                    break
                }
            }
        }
        // The list is redrawn after every event, even when no item matched.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun onLoadError(errorType: Int) {
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
        // A failed first-page load only ends the refresh spinner. The load-more footer is marked
        // failed only when a later page was requested.
        if (page > 1) subjectAdapter.loadMoreModule.loadMoreFail()
    }

    override fun onTagGroupsLoaded(tagGroupBeans: ArrayList<TagGroupBean>) {
        tagGroupBeans.forEach {
            // Adds one extra `WallPaperBean(4)` to the end of every group's list before display.
            // Groups with a null list get nothing.
            it.list?.add(WallPaperBean(4))
        }
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            // Only the first page goes through insertAdPlaceholder. Appended pages never get the
            // extra group.
            subjectAdapter.setNewData(insertAdPlaceholder(tagGroupBeans))
        } else {
            subjectAdapter.addData(tagGroupBeans)
        }
        if (tagGroupBeans.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDataEmpty(tagGroupBeans: ArrayList<TagGroupBean>) {}

    override fun initOnCreate() {
        super.initOnCreate()
        findViewById<SmartRefreshLayout>(R.id.srl)!!.setRefreshHeader(ClassicsHeader(this))
        subjectAdapter.addHeaderView( View(this))
        findViewById<RecyclerView>(R.id.rcvList4Tag)!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList4Tag)!!.adapter = subjectAdapter
    }

    // Non-VIP users get a placeholder item at the third position, or at the end of short lists
    private fun insertAdPlaceholder(tagGroupBeans: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (SessionManager.hasAnyVip()) return tagGroupBeans
        if (tagGroupBeans.size == 0) return tagGroupBeans
        if (tagGroupBeans.size < 3) {
            tagGroupBeans.add(TagGroupBean(1))
        } else {
            // Index 2 makes the new group the third item. For example, 5 groups become 6 with the
            // new one at index 2, while 2 groups simply get it appended at index 2. The passed
            // list is changed in place and returned.
            tagGroupBeans.add(2, TagGroupBean(1))
        }
        return tagGroupBeans
    }

    private fun initHeader() {
        val view = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val layoutManager = FlexboxLayoutManager(this@HotSubjectWallpaperListAct)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        view.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter
        subjectAdapter.addHeaderView(view)
    }

    override fun initBackListener() {
        super.initBackListener()
        findViewById<ImageView>(R.id.imgBack)!!.setOnClickListener {
            onBackPressed()
        }
        findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener {
            reloadFirstPage()
        }
        // Requests the current `page`, which onTagGroupsLoaded has already advanced after the
        // previous full page.
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadTagGroupList(page, pageSize)
        }
        // Opens the tag's wallpaper list, passing the clicked group's id and name as intent
        // extras.
        headerAdapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val tagGroupBean = baseQuickAdapter.data[i] as TagGroupBean
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildCommon(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), tagGroupBean.name.toString()))
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), tagGroupBean.id)
            intent.putExtra(StringDecoder.decode(""), tagGroupBean.name)
            startActivity(intent)
        }
        findViewById<RecyclerView>(R.id.rcvList4Tag)!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks a single event each time scrolling comes to rest, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    EventTracker.track(StringDecoder.decode(""), EventTracker.buildCommon(StringDecoder.decode(""), StringDecoder.decode(""), extraString = StringDecoder.decode("")))
                }
            }
        })
    }

    private fun reloadFirstPage() {
        // Resetting to 1 makes onTagGroupsLoaded replace the adapter data instead of appending to
        // it.
        page = 1
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun isFullScreen(): Boolean = false
}
