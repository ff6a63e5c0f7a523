/*
 * Shows the wallpapers for one tag in a two-column grid, loaded page by page through
 * HomePresenter, with a collapsing tag header above the list. initViews reads the tag id and title
 * from the intent, builds the adapter and presenter (both lateinit, so it must run before the
 * other setup methods touch them) and registers with EventBus, which is undone in onDestroy. A
 * page request goes out from initData, and results come back through onTopicWallPaperSelected,
 * which fills the header and hands the list to showWallPapers, or through onLoadError. The page
 * field is shared by every load path and only advances when a full page arrives.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smart.refresh.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_tag.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException

import unnamed.AdapterLoadMoreListener
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.CollectLikeEvent
import unnamed.EventTracker
import unnamed.GlideLoader
import com.bumptech.glide.request.RequestOptions
import unnamed.PreviewParams
import unnamed.ScrollOffsetHelper
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.TagListView
import unnamed.TopicWallPaperCallback

import kotlin.math.abs

/**
 * 按标签展示的壁纸列表.
 */
class WallPaperListByTagActivity : BaseActivity(), TopicWallPaperCallback, TagListView {
    /**
     * Time of the last accepted follow click; 0 means no click yet, which lets the first click
     * skip the 2-second throttle.
     */
    var lastClickTime: Long = 0L

    /**
     * Stays -1 when the intent has no EXTRA_TAG_ID.
     */
    var tagId = 0
    var wallPaperTitle: String? = null
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Next page to request. It starts at 1, is reset to 1 by refreshList and is incremented by
     * showWallPapers only after a full page.
     */
    var page = 1
    /**
     * Also used as the load-more preload threshold and as the full-page test in showWallPapers.
     */
    var pageSize = 26
    /**
     * Makes the progress dialog appear only on the very first request, not on later
     * pull-to-refresh reloads of page 1.
     */
    var firstLoad = true
    lateinit var presenter: HomePresenter

    lateinit var adapter: WallPaperListAdapter
    /**
     * Keeps ad-insertion state across pages; it is reset whenever page 1 is rebuilt.
     */
    private val listDataHelper = ListDataHelper()

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    override fun initViews() {
        super.initViews()

        tagId = intent.getIntExtra(EXTRA_TAG_ID, -1)
        wallPaperTitle = intent.getStringExtra(EXTRA_TITLE)
        // Tracks the page view. If the title extra is missing, Kotlin's toString on a null String?
        // sends the text "null".
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(
                module = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                source = StringDecoder.decode(""),
                pageName = wallPaperTitle.toString()
            ))

        // The adapter starts over wallPaperList with like counts and ads enabled; the top and
        // bottom ad tags are set right after.
        adapter = WallPaperListAdapter(this, wallPaperList, showLike = true, showAd = true)
        adapter.setTopAdTag(AdTag.AD_33025)
        adapter.setBottomAdTag(AdTag.AD_33018)
        adapter.loadMoreModule.loadMoreView = AdapterLoadMoreListener(this, placeholderText())
        // The next page is requested once the remaining unseen items fall within one page size of
        // the end.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)
        // Registers this activity as the TopicWallPaperCallback, so loaded data reaches
        // onTopicWallPaperSelected.
        presenter.bindTopicListener(this)

        // Needed for onMessageEvent; it is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()

        // Only the first page of the first load shows the blocking progress dialog.
        if (page == 1 && firstLoad) {
            SessionManager.showProgress(view = this)
            firstLoad = false
        }

        // Requests the current page for this tag; the result arrives asynchronously through the
        // callbacks bound in initViews.
        presenter.loadTopicWallPaper(tagId, page, pageSize, 0)
    }

    override fun initOnCreate() {
        super.initOnCreate()

        tvTitle.text = wallPaperTitle

        srlWallPaperList
            .setRefreshHeader(ClassicsHeader(this))

        listWallPaperListAct
            .layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter

        setupCollapsingHeader()
    }

    /**
     * A failure on page > 1 is a failed load-more, so the footer is set to its retry state. On
     * page 1 the footer is completed and the list is replaced by the empty view. Exceptions from
     * the first block are swallowed.
     */
    override fun onLoadError(errorCode: Int) {
        try {
            dismissRefresh()
            if (page > 1) adapter.loadMoreModule.loadMoreFail() else adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Hides the progress dialog shown by initData and shows the empty hint in place of the
        // list.
        if (page == 1) {
            SessionManager.dismissProgress(this)
            val headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            headerView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .text = emptyHint()
            adapter.setEmptyView(headerView)
        }
    }

    override fun initBackListener() {
        super.initBackListener()

        // Pull-to-refresh restarts from page 1 and goes through the same initData path.
        srlWallPaperList
            .setOnRefreshListener {
                refreshList()
            }

        // Opens the detail screen with the adapter's whole data list and the tapped position, so
        // the detail view can page through the same items. It then reports stats for the tapped
        // item's id.
        adapter.setOnItemClickListener { adapter, _, position ->
            EventTracker.track(StringDecoder.decode(""),
                EventTracker.buildParams(
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    clickId = StringDecoder.decode(""),
                    source = StringDecoder.decode(""),
                    pageName = wallPaperTitle.toString()
                ))

            val wallPapers: ArrayList<WallPaperBean> =
                adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.openDetail(
                this@WallPaperListByTagActivity,
                PreviewParams(wallPapers, position),
                pageTag = PageTag.SUBJECT_DETAIL_LIST
            )
            WallPaperModuleHelper.reportSetStats(4, wallPapers[position].id)
        }

        // Load-more reuses initData, which requests whatever page showWallPapers last advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }

        listWallPaperListAct
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // When scrolling stops, a scroll event is tracked. If the last fully visible
                    // position is the final item (for example 25 of 26 items) and load-more has
                    // reached End, a bottom-reached event is also tracked.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(StringDecoder.decode(""),
                            EventTracker.buildParams(
                                module = StringDecoder.decode(""),
                                action = StringDecoder.decode(""),
                                source = StringDecoder.decode(""),
                                pageName = wallPaperTitle.toString()
                            ))

                        val layoutManager = listWallPaperListAct.layoutManager
                            ?: throw NullPointerException()

                        val gridLayoutManager = layoutManager as GridLayoutManager
                        val lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                        if (lastPosition == gridLayoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(StringDecoder.decode(""),
                                    EventTracker.buildParams(
                                        module = StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        clickId = StringDecoder.decode(""),
                                        source = StringDecoder.decode(""),
                                        pageName = wallPaperTitle.toString()
                                    ))
                            }
                        }
                    }
                }
            })
    }

    /**
     * Handles the follow button. A second click within 2000 ms (for example last at 10000, now at
     * 11500, a 1500 ms gap) shows a toast and returns without touching lastClickTime. Otherwise it
     * records the time and submits the action.
     */
    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        val now = System.currentTimeMillis()
        if (lastClickTime > 0 && now - lastClickTime < 2000) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()

        // The state sent is 1 unless the detailed follow button's current text equals the compared
        // label, in which case it is 2.
        var state = 1
        if (StringDecoder.decode("") == detailed_follow_state.text) {
            state = 2
        }

        presenter.submitActionPair(tagId, state)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so adapter items are changed on the UI thread. Only the first item
     * with a matching id is updated. Only one flag is applied, checked in the order collect, like,
     * uncollect, unlike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        val data = adapter.data
        for (i in data.indices) {
            val item = data[i]
            if (item.id == event.wallpaperId) {
                if (event.isCollect) {
                    item.collectNum++
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum = item.likeNum + 1
                    item.likeStatus = true
                } else if (event.isUncollect) {
                    item.collectNum--
                    item.collectStatus = false
                } else if (event.isUnlike) {
                    item.likeNum = item.likeNum - 1
                    item.likeStatus = false
                }
                Tag.infoTag(StringDecoder.decode("") + item)
                break
            }
        }
    }

    /**
     * A null wallpaper list skips the list update, but the header fields and follow state are
     * still filled from the bean.
     */
    override fun onTopicWallPaperSelected(topicWallPaperBean: TopicWallPaperBean) {
        val wallPapers = topicWallPaperBean.wallpaperList
        if (wallPapers != null) {
            showWallPapers(wallPapers)
        }
        tvTitleName.text = topicWallPaperBean.tagName
        // The follow count is shown with a fixed text suffix appended.
        follow_people.text =
            topicWallPaperBean.concernCount + StringDecoder.decode("")
        details_info.text = topicWallPaperBean.tagDes

        setFollowState(topicWallPaperBean.alreadyConcern)

        // 加载背景图
        runOnUiThread {
            // Loads the tag background with a blur of radius 25 and downsampling 3. Any load
            // exception is ignored, so a bad image never affects the list.
            try {
                GlideLoader.with(this)
                    .load(topicWallPaperBean.bgImgUrl)
                    .apply(
                        RequestOptions.bitmapTransform(
                            BlurTransformation(
                                25, 3
                            )
                        )
                    )
                    .into(paper_tag_background)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Page 1 replaces the adapter data and other pages append, with ads inserted by listDataHelper
     * in both cases. Example: page 1 returns 26 items, so the footer completes and page becomes 2;
     * a later response of 10 items ends load-more and page stays 2.
     */
    fun showWallPapers(data: ArrayList<WallPaperBean>) {
        if (page == 1) {
            SessionManager.dismissProgress(this)
            dismissRefresh()
            // The reset restarts ad placement for a freshly built list.
            listDataHelper.reset()
            val items = listDataHelper.insertAds(data) {
                    item, adType -> listDataHelper.addItem(item, adType)
            }
            adapter.setNewData(items)
            // Shows the empty hint when page 1 yields no items at all.
            if (items.size == 0) {
                val headerView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                headerView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = emptyHint()
                adapter.setEmptyView(headerView)
            }
        } else {
            adapter.addData(
                listDataHelper.insertAds(data) {
                        item, adType -> listDataHelper.addItem(item, adType)
                }
            )
        }

        // The test uses the raw response size, not the list with ads mixed in, so inserted ads
        // never make a short page look full.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun refreshList() {
        page = 1
        initData()
    }

    /**
     * Finishes the refresh animation and ignores any exception it throws.
     */
    private fun dismissRefresh() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Wires the header and content CoordinatorLayout behaviors. Pull-to-refresh starts disabled;
     * it is turned on in onCollapsed and off again in onExpanded.
     */
    private fun setupCollapsingHeader() {
        srlWallPaperList
            .setEnableRefresh(false)

        // The casts below require details_head and behavior_content to be CoordinatorLayout
        // children with HeaderBehavior and ContentBehavior set. Otherwise they throw.
        val headerLayoutParams = findViewById<FrameLayout>(R.id.details_head)
            .layoutParams ?: throw NullPointerException()

        val headerLayoutBehavior = (headerLayoutParams as CoordinatorLayout.LayoutParams)
            .behavior ?: throw NullPointerException()

        val headerBehavior = headerLayoutBehavior as HeaderBehavior

        val layoutParams = findViewById<LinearLayout>(R.id.behavior_content)
            .layoutParams ?: throw NullPointerException()

        val rvLayoutBehavior = (layoutParams as CoordinatorLayout.LayoutParams)
            .behavior ?: throw NullPointerException()

        val contentBehavior = rvLayoutBehavior as ContentBehavior
        val resources = applicationContext.resources
        // The header offset is the negative of the 192dp dimension, in pixels.
        headerBehavior.setTopOffset(
            -resources.getDimension(R.dimen.pipi_dp_192).toInt()
        )
        headerBehavior.setNestedEnabled(true)

        contentBehavior.setHeaderId(R.id.details_head)
        // The content's collapsed offset is set from the 80dp dimension.
        contentBehavior.setCollapsedOffset(
            this.resources.getDimension(R.dimen.pipi_dp_80).toInt()
        )

        headerBehavior.setCallback(object : HeaderBehavior.HeaderCallback {
            override fun onExpanded() {
                tvTitle.visibility = View.VISIBLE
                simple_follow_state.visibility = View.VISIBLE
                srlWallPaperList
                    .setEnableRefresh(false)
            }

            // Once the header is not refreshable, the compact title bar's background becomes
            // transparent, and its title and follow button are hidden.
            override fun onOffsetChanged(isRefreshable: Boolean, currentOffset: Int, maxOffset: Int) {
                if (!isRefreshable) {
                    simple_title
                        .setBackgroundColor(Color.TRANSPARENT)
                    tvTitle.visibility = View.GONE
                    simple_follow_state.visibility = View.GONE
                }
            }

            override fun onCollapsed() {
                simple_title
                    .setBackgroundColor(Color.TRANSPARENT)

                tvTitle.visibility = View.GONE
                simple_follow_state.visibility = View.GONE
                srlWallPaperList
                    .setEnableRefresh(true)
            }
        })

        headerBehavior.setFlingListener(object : ScrollOffsetHelper.ScrollOffsetListener {
            override fun onStart() {}
            override fun onStop() {}
            override fun onCancel() {}
            // Only negative vertical fling velocities are forwarded. Example: a velocityY of -1500
            // scrolls the list by 1500 px with an accelerate-decelerate curve.
            override fun onFling(target: View?, animator: View?, velocityX: Float, velocityY: Float) {
                if (velocityY < 0) {
                    listWallPaperListAct
                        .smoothScrollBy(0, abs(velocityY).toInt(),
                            AccelerateDecelerateInterpolator())
                }
            }
        })
    }

    /**
     * Supplies the hint text for both empty views.
     */
    private fun emptyHint() = StringDecoder.decode("")

    /**
     * Keeps both follow buttons identical. They use the bg_e6e6e6_c16 drawable when already
     * followed and bg_fae14d_c16 otherwise. The update is posted to the UI thread, so it can be
     * called from any thread.
     */
    private fun setFollowState(alreadyConcern: Boolean) {
        runOnUiThread {
            if (alreadyConcern) {
                detailed_follow_state
                    .text = StringDecoder.decode("")
                detailed_follow_state
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)

                simple_follow_state
                    .text = StringDecoder.decode("")
                simple_follow_state
                    .setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                detailed_follow_state
                    .text = StringDecoder.decode("")
                detailed_follow_state
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)

                simple_follow_state
                    .text = StringDecoder.decode("")
                simple_follow_state
                    .setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    /**
     * Derives the follow state from the detailed button's displayed text. It passes true whenever
     * that text differs from the compared label.
     */
    override fun refreshFollowState() {
        setFollowState(
            StringDecoder.decode("") != detailed_follow_state.text
        )
    }

    private fun placeholderText() =
        StringDecoder.decode("")

    companion object {
        @JvmField
        val EXTRA_TITLE: String = StringDecoder.decode("")
        @JvmField
        val EXTRA_TAG_ID: String = StringDecoder.decode("")
    }
}
