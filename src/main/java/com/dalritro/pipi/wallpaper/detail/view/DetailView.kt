/*
 * Runs a vertically paged wallpaper detail screen. It fills a RecyclerView with the presenter's
 * wallpapers through an adapter chosen by page tag, wallpaper type and login state, and hands item
 * loading and playback to a shared WallPaperVideoController. setPresenter must come before attach,
 * because attach registers with EventBus, stamps a session id, builds the list and then wires the
 * close button and scroll listener, all of which read the presenter or adapter. Scroll-idle events
 * move currentPosition, send view reports, schedule loads and count slides toward an interstitial
 * ad. All EventBus handlers except the collect/like one return early unless this instance owns the
 * current session and its activity is on top.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.nature.FingerTipNatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityLifecycleTracker
import unnamed.AdConfigEvent
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.AdLauncherListener
import unnamed.AppConfig
import unnamed.BasePresenter
import unnamed.CollectLikeEvent
import unnamed.ColorParser
import unnamed.DetailCloseEvent
import unnamed.DetailRefreshEvent
import unnamed.DialogBuilder
import unnamed.DialogStyle
import unnamed.EventTracker
import unnamed.IDetailView
import unnamed.NatureTabHelperHolder
import unnamed.PageTagHelper
import unnamed.ReportEvent
import unnamed.ReportSender
import unnamed.ReportSource
import unnamed.ReportTypes
import unnamed.HostAppConfig
import unnamed.SessionManager
import unnamed.ShowChargeAnimEvent
import unnamed.ShowTextLockGuideEvent
import unnamed.StringDecoder
import unnamed.WallPaperVideoController
import unnamed.WallPaperItem
import unnamed.WallpaperSetEvent

/**
 * Presenter-driven view for the detail screen; the activity forwards its onStart, onStop, onResume
 * and onDestroy calls here through IDetailView.
 */
class DetailView : IDetailView {

    /**
     * Set only through setPresenter. Every read uses a null-safe call, so a missing presenter
     * gives an empty list, position 0 and wallpaperType 0.
     */
    private var presenter: DetailPresenter? = null
    /**
     * Assigned in initData and replaced in refreshData. Reading it before attach, for example from
     * onStart, throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseDetailAdapter
    private lateinit var activity: AppCompatActivity
    /**
     * Every adapter built by createAdapter is given this controller. Its itemHolders map is keyed
     * by list position and holds each bound holder with its bean.
     */
    private var itemStore: WallPaperVideoController = WallPaperVideoController()

    // 0 表示动态壁纸，1 表示静态壁纸
    var wallpaperType = 0
    /**
     * Counts scroll settles since the last interstitial. The idle branch of the scroll listener
     * resets it to 0 when it reaches the configured slide interval.
     */
    var slideCount = 0

    /**
     * Empty until attach sets it. isSessionCurrent compares it with the module-wide current
     * session id that onStart writes.
     */
    private var sessionId: String = ""

    /**
     * Last settled page index. Both setup paths seed it from the initial position, the scroll
     * listener moves it, and DetailRefreshEvent reloads it.
     */
    var currentPosition = 0
    /**
     * Stays false until the first onStart. That first start only flips the flag without calling
     * play, because initData has already scheduled the first load.
     */
    private var started: Boolean = false
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Main-looper handler used only to retry showAttributionDialog. msg.obj is cast straight to
     * Int, so it expects the boxed position that showAttributionDialog puts into the message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val position = msg.obj as Int
            showAttributionDialog(position)
        }
    }

    /**
     * 检查会话是否有效
     */
    private fun isSessionCurrent(): Boolean {
        // onStart writes its own id into the shared field, so only the most recently started
        // detail instance passes this check. Older instances further down the stack then ignore
        // bus events.
        return sessionId == WallPaperModuleHelper.currentSessionId
    }

    /**
     * 检查Activity是否在前台
     */
    private fun isTopActivity(): Boolean {

        // Both checks are needed: the session match picks the newest detail instance, and the
        // top-activity match blocks events while another activity covers this one.
        return isSessionCurrent() && this.activity == BaseActivity.top()
    }

    private fun isNotTextLockScene(): Boolean {
        // A null presenter or a null target scene also counts as "not text lock", so the
        // multi-wallpaper guide can still show.
        return presenter?.targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK
    }

    override fun attach(activity: AppCompatActivity) {
        // Registering before the list is built means bus events can reach the handlers from this
        // point on. onDestroy is the only place that unregisters.
        EventBus.getDefault().register(this)
        // A decoded prefix is joined with the current time in milliseconds. Two attaches in
        // different milliseconds therefore never share an id.
        this.sessionId = StringDecoder.decode("") + System.currentTimeMillis()
        this.activity = activity
        // This has to run before setupCloseButton: that method installs the scroll listener, which
        // reads adapter.wallPaperList and would throw on an unassigned adapter.
        this.initData()
        this.setupCloseButton()
    }


    private fun initData() {
        this.itemStore.context = this.activity
        // The page tag's info string tells the controller which page it is serving. refreshData
        // sets the same key again.
        this.itemStore.currentKey = PageTagHelper.pageTagOf(this.activity).info
        val mutableList = ArrayList<WallPaperBean>()
        val previewParams = presenter?.previewParams
        val wallPapers = previewParams?.wallPapers
        // This must be set before createAdapter below, because adapter choice and every report's
        // resource type branch on it (1 means static, anything else dynamic).
        wallpaperType = presenter?.wallpaperType ?: 0

        Tag.infoTag(StringDecoder.decode("") + wallPapers)
        val initialPosition = previewParams?.initialPosition
        // A null list from the presenter becomes an empty list, so the adapter always gets a
        // non-null list.
        mutableList.addAll(wallPapers ?: ArrayList())
        adapter = createAdapter()
        // Hands the new adapter to the controller so scheduled loads bind into the adapter the
        // RecyclerView is showing.
        itemStore.adapter = adapter
        val layoutManager = LinearLayoutManager(this.activity, RecyclerView.VERTICAL, false)
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager = layoutManager
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = this.adapter
        // The snap helper makes every fling settle on exactly one page. That is why
        // findFirstCompletelyVisibleItemPosition is used everywhere as "the current page".
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(activity.findViewById<RecyclerView>(R.id.detailRecyclerView))
        adapter.setList(mutableList)

        // A null initial position falls back to 0. The value is not range-checked here, so it is
        // passed to scrollToPosition and scheduleLoad unchanged.
        this.currentPosition = initialPosition ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(this.currentPosition)
        // The timestamp is reset on every page change as well. The adapter can then measure time
        // on the current page from this moment.
        adapter.lastClickTime = System.currentTimeMillis()
        // Only the starting page is loaded here; later pages are loaded from the scroll listener
        // when scrolling settles.
        this.itemStore.scheduleLoad(this.currentPosition)
        // 设置多壁纸引导
        if (isNotTextLockScene()) {
            showMultiWallpaperGuide()
        }

        // 充电动画引导
        if (presenter?.targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }


    }

    /**
     * 设置多壁纸引导
     */
    private fun showMultiWallpaperGuide() {
        // wallpaperType == 0 表示动态壁纸
        if (wallpaperType == 0) {
            // The guide needs a dynamic list, at least one video wallpaper set before and a
            // positive total set count. It also requires the guide not shown yet and the user
            // logged out.
            if (WallPaperModuleHelper.getSetCountByType(WallpaperEnumType.VideoWallpaper) > 0
                && WallPaperModuleHelper.getSetCount() > 0
            ) {
                if (!GuideSetMultiWallpaperDialog.isGuideShown() && !SessionManager.isLoggedIn()) {
                    // 显示多壁纸引导弹窗
                    GuideSetMultiWallpaperDialog.show(this.activity) {
                        // When the guide finishes, the wallpaper under the visible page is applied
                        // through the adapter.
                        updateCurrentItem()
                    }
                }

            }
        }
    }

    private fun updateCurrentItem() {
        val layoutManager = adapter.detailRecyclerView.layoutManager as LinearLayoutManager
        // This returns -1 when no page is fully visible. The map lookup below then finds no holder
        // and the method does nothing.
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val item = itemStore.itemHolders[position]
        if (item != null) {
            adapter.setWallPaper(item.bean)
        }
    }

    /**
     * Same visible-page lookup as updateCurrentItem, but the charge animation needs both the bound
     * holder and its bean, so a page that has no holder yet is skipped.
     */
    private fun updateCurrentChargeAnim() {
        val layoutManager = adapter.detailRecyclerView.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val item = itemStore.itemHolders[position]
        val holder = item?.holder
        val wallPaper = item?.bean
        if (holder != null && wallPaper != null) {
            adapter.setChargeAnim(holder, wallPaper)
        }
    }


    /**
     * 显示充电动画引导弹窗
     */
    private fun showChargeAnimGuide() {
        // Builds the themed popup host for the community charge guide; the background colour comes
        // from a parsed decoded string, with ColorParser supplying a default.
        val builder = DialogBuilder.Builder(activity).setStyle(
            DialogStyle()
        ).setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        // Only confirmation matters here: it applies the charge animation to the visible page.
        // Step changes are ignored.
        val callback = object : GuideSetChargeAnim4VideoCommunityDialog.ChargeGuideCallback {
            override fun onConfirm() {
                updateCurrentChargeAnim()
            }

            override fun onStepChanged(step: Int) {
            }
        }

        builder.setPopupView(
            GuideSetChargeAnim4VideoCommunityDialog(
                activity, callback
            )
        ).show()
    }

    /**
     * 显示插屏广告
     */
    private fun showInsertAd() {
        // The ad code is chosen by wallpaperType: dynamic lists (0) use one decoded code, and
        // static or any other value use the other.
        val adCode = StringDecoder.decode(if (wallpaperType == 0) "" else "")
        // Playback is paused only once the ad has loaded and is about to show, so nothing plays
        // underneath it. Every outcome that ends the ad (closed, load failure, show failure)
        // resumes play. Shown and clicked change nothing.
        val adLauncher = AdLauncher.Builder(adCode, StringDecoder.decode(""), AdType.INSERT)
            .callback(object : AdLauncherListener() {
                override fun onAdClosed(adLauncher: AdLauncher) {
                    itemStore.play()
                }

                override fun onAdFailed(adLauncher: AdLauncher) {
                    itemStore.play()
                }

                override fun onAdLoaded(adLauncher: AdLauncher) {
                    itemStore.pause()
                    adLauncher.show(activity)
                }

                override fun onAdShowFailed(adLauncher: AdLauncher) {
                    itemStore.play()
                }

                override fun onAdShown(adLauncher: AdLauncher) {
                }

                override fun onAdClicked(adLauncher: AdLauncher) {
                }
            }).build()
        // Loading is asynchronous; the callbacks above do the rest. If no ad ever loads, playback
        // is simply left running.
        adLauncher.load(activity)
    }

    private fun showAttributionDialogCheck() {
        // Tells the module helper a detail page was shown, then posts the view report. Posting
        // runs it after the current main-thread task, so the layout manager reports the page the
        // scroll or layout just settled on.
        WallPaperModuleHelper.onDetailShow()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)?.post {
            reportCurrentItemShow()
        }
    }

    /**
     * 上报当前可见壁纸的展示
     */
    private fun reportCurrentItemShow() {
        // Any failure, such as a missing layout manager or a bad cast, is swallowed so a report
        // can never crash the page.
        try {
            val layoutManager =
                activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            // The bounds check drops -1 and stale positions after the list shrinks.
            if (position >= 0 && position < adapter.wallPaperList.size) {
                val wallPaper = adapter.wallPaperList[position]
                // COMMON mode sends both a tracker event and a server ReportEvent. TEXT_LOCK mode
                // sends only a tracker event tagged with the text-lock page tag. Any other mode
                // sends nothing.
                if (adapter.mode == AdapterMode.COMMON) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            DetailPresenter.currentCategory?.name ?: "",
                            wallPaper.id.toString(),
                            source = PageTagHelper.pageTagOf(activity).info,
                            resourceType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                        )
                    )
                    val reportEvent = ReportEvent(
                        wallPaper.id.toString(),
                        if (wallpaperType == 0) ReportTypes.getDynamicType() else ReportTypes.getStaticType(),
                        ReportSource.getDetailSource()
                    )
                    // With no current category, toString on the null id gives the text "null", not
                    // an empty value.
                    reportEvent.categoryId = DetailPresenter.currentCategory?.id.toString()
                    reportEvent.userType = SessionManager.getUserType().toString()
                    reportEvent.userId = HostAppConfig.getUserId().toString()
                    ReportSender.send(reportEvent)
                } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            action = StringDecoder.decode(""),
                            resourceId = wallPaper.id.toString(),
                            source = TextLockManager.getPageTag(PageTagHelper.pageTagOf(activity).info)
                        )
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    // 设置滚动监听
    private fun setupScrollListener() {
        // A single page cannot scroll, so the listener is only needed when there are at least two
        // items.
        val itemCount = adapter.wallPaperList.size
        if (itemCount > 1) {
            // 设置滑动监听器，先移除上次设置的
            scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object :
                    RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            // Scrolling has settled on a page, so this branch does all per-page
                            // work: position, reports, load, ad counting and the end-of-list
                            // toast.
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                val linearLayoutManager = activity.findViewById<RecyclerView>(
                                    R.id.detailRecyclerView
                                ).layoutManager as LinearLayoutManager
                                val position =
                                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                                // -1 means no page is fully visible yet. All per-page work is
                                // skipped, including the slide count.
                                if (position == -1) {
                                    return
                                }
                                adapter.lastClickTime = System.currentTimeMillis()

                                // Saving the page here lets a later DetailRefreshEvent reload it.
                                currentPosition = position

                                // 上报滑动事件
                                EventTracker.track(
                                    StringDecoder.decode(""),
                                    EventTracker.buildEvent(
                                        StringDecoder.decode(""),
                                        StringDecoder.decode(""),
                                        action = StringDecoder.decode(""),
                                        source = PageTagHelper.pageTagOf(activity).info,
                                        resourceType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                                    )
                                )

                                // Each settle notifies the module helper and reports the newly
                                // visible page, just as a start does.
                                showAttributionDialogCheck()

                                // 上报壁纸使用统计
                                if (position >= 0 && position < adapter.wallPaperList.size) {
                                    val wallPaper = adapter.wallPaperList[position]
                                    // The bounds check repeats here because the page must also
                                    // index the adapter list, not just the layout.
                                    WallPaperModuleHelper.reportSetStats(4, wallPaper.id)
                                }
                                Tag.infoTag(StringDecoder.decode("") + position)
                                // Loads the page that scrolling settled on. Settling back on the
                                // same page also counts.
                                itemStore.scheduleLoad(position)
                                // A missing ad config gives Int.MAX_VALUE, so no ad ever shows.
                                // With an interval of 3, the count goes 0 to 1, 2, 3 over three
                                // settles, and the fourth settle resets it and shows the ad. So
                                // one ad every interval+1 settles.
                                if (slideCount >= (AdManager.getAdConfig()?.wallpaperDetailSlideInterval
                                        ?: Int.MAX_VALUE)) {
                                    slideCount = 0
                                    showInsertAd()
                                } else {
                                    slideCount = slideCount + 1
                                }

                                // 检查是否滑动到最后一个
                                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.itemCount - 1) {
                                    ToastUtils.showShort(StringDecoder.decode(""))
                                }
                            }

                            // Playback pauses as soon as the user starts dragging. The next settle
                            // schedules a load for the new page.
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                itemStore.pause()
                            }
                        }
                    }

                }.also { scrollListener = it })
        } else {
            // 如果只有一条数据，清除滑动监听
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                .clearOnScrollListeners()

        }
    }

    // 设置关闭按钮点击事件
    private fun setupCloseButton() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Every close tap goes through onCloseClick, which decides between leaving edit mode
            // and closing the screen.
            onCloseClick(it)
        }
        // The scroll listener is installed from here, so attach's call to setupCloseButton
        // completes the list setup.
        setupScrollListener()
    }


    /**
     * Handles the result of setting a wallpaper. Only success is acted on, and only for the page
     * visible when the event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperSetEvent) {
        if (!this.isTopActivity()) {
            return
        }

        if (event.isSuccess) {
            // Any lookup failure yields null, and then the success flows below are skipped
            // entirely.
            val wallPaper: WallPaperBean? = try {
                val layoutManager = this.adapter.detailRecyclerView.layoutManager as LinearLayoutManager
                val position = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (position >= 0 && position < this.adapter.wallPaperList.size) {
                    this.adapter.wallPaperList[position]
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            Tag.infoTag(StringDecoder.decode("") + wallPaper?.toString())
            if (wallPaper != null) {
                // Priority order: a pending "make" flag is consumed first and triggers a download.
                // Scene type 2 uses the coupling success flow. Everything else uses the static or
                // dynamic flow chosen from wallpaperType.
                if (WallPaperModuleHelper.userMakeFlag) {
                    // The flag is cleared before downloading, so only the first success after it
                    // was set takes this branch.
                    WallPaperModuleHelper.userMakeFlag = false
                    WallPaperModuleHelper.downloadWallpaper(
                        activity,
                        wallPaper,
                        1,
                        null
                    )

                } else if (event.sceneType == 2) {
                    WallPaperModuleHelper.callBySetSuccessful(
                        activity,
                        SetSuccessScene.COUPING_WALLPAPER, wallPaper, PageTagHelper.pageTagOf(activity)
                    )

                } else {
                    WallPaperModuleHelper.callBySetSuccessful(
                        activity,
                        toSetSuccessScene(wallpaperType),
                        wallPaper, PageTagHelper.pageTagOf(activity)
                    )
                }
            }
        }
    }

    /**
     * Only 1 maps to the static scene; 0 and any other value map to dynamic. For example,
     * toSetSuccessScene(1) gives STATIC_WALLPAPER and toSetSuccessScene(0) gives
     * DYNAMIC_WALLPAPER.
     */
    private fun toSetSuccessScene(type: Int): SetSuccessScene {
        return if (type == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    /**
     * Handles an item update for one wallpaper. It reloads only when that wallpaper is on the
     * visible page, and then loads the event's own position, not the visible one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperItem) {
        if (!this.isTopActivity()) {
            return
        }
        try {
            val wallPaper = event.wallPaperBean
            val position = event.pos
            // Errors in this lookup are swallowed by the surrounding catch, so a malformed event
            // is simply dropped.
            val layoutManager = this.adapter.detailRecyclerView.layoutManager as LinearLayoutManager
            val visiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (visiblePosition >= 0 && visiblePosition < this.adapter.wallPaperList.size) {
                val currentWallPaper = this.adapter.wallPaperList[visiblePosition]
                if (wallPaper.id == currentWallPaper.id) {
                    Tag.infoTag(StringDecoder.decode("") + wallPaper.designer)
                    this.itemStore.scheduleLoad(position)
                }
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Reloads the last settled page, the one kept in currentPosition by setup and the scroll
     * listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DetailRefreshEvent) {
        if (!this.isTopActivity()) {
            return
        }
        this.itemStore.scheduleLoad(this.currentPosition)
    }

    /**
     * Only pauses playback; the activity itself is not closed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(detailCloseEvent: DetailCloseEvent) {
        if (!this.isTopActivity()) {
            return
        }
        this.itemStore.pause()
    }

    /**
     * Loads an embedded ad into the close/set dialog slot. Type 1 and the fallback branch use
     * decoded codes, and type 2 uses the AD_22017 tag's code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AdConfigEvent) {
        if (!this.isTopActivity()) {
            return
        }
        val adCode = if (event.type == 1) StringDecoder.decode("")
        else if (event.type == 2) AdTag.AD_22017.adCode
        else StringDecoder.decode("")
        val builder = AdLauncher.Builder(
            adCode,
            StringDecoder.decode(""), AdType.INSERT
        ).asEmbedded()
        // The container is attached to the flCloseSetCallDialogAd frame before loading, so the
        // loaded ad renders into that frame.
        val container = AdContainer()
        container.attachTo(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        builder.container(container).build().load(activity)
    }

    /**
     * Shows the charge-animation guide popup; its result and confirm callbacks drive follow-up ads
     * and applying the animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ShowChargeAnimEvent) {
        if (!this.isTopActivity()) {
            return
        }

        val builder = DialogBuilder.Builder(activity).setStyle(
            DialogStyle()
        ).setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        val callback = object : GuideSetChargeAnimDialog.ChargeAnimCallback {


            // Result level 0 posts AdConfigEvent(1). This class handles that event itself, loading
            // the type-1 ad if it is still the top session.
            override fun onResult(level: Int) {
                if (level == 0) {
                    EventBus.getDefault().post(AdConfigEvent(1))
                }
            }


            // Confirming applies the charge animation to the visible page through
            // updateCurrentChargeAnim.
            override fun onConfirm() {
                updateCurrentChargeAnim()
            }
        }

        builder.setPopupView(
            GuideSetChargeAnimDialog(
                activity, callback
            )
        ).show()

    }

    /**
     * Shows the text-lock guide popup; confirming it switches a dynamic adapter into text-lock
     * editing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(showTextLockGuideEvent: ShowTextLockGuideEvent) {
        if (!this.isTopActivity()) {
            return
        }
        val builder = DialogBuilder.Builder(activity).setStyle(
            DialogStyle()
        ).setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        // 显示文字锁屏引导弹窗
        val callback = object : GuideSetTextLockDialog.TextLockCallback {
            override fun onResult(level: Int) {
                if (level == 0) {
                    // Result level 0 posts an AdConfigEvent with its default type, which the
                    // AdConfigEvent handler above turns into an embedded ad.
                    EventBus.getDefault().post(AdConfigEvent())
                }
            }


            override fun onConfirm() {
                // 切换到编辑界面
                if (adapter is Detail4DynamicAdapter) {
                    adapter.mode = AdapterMode.TEXT_LOCK
                }
            }

        }
        builder.setPopupView(
            GuideSetTextLockDialog(
                activity, callback
            )
        ).show()
    }

    /**
     * 处理关闭按钮点击事件
     * @param view 关闭按钮的View
     */
    private fun onCloseClick(view: View) {
        // 获取当前可见的壁纸
        val wallPaper: WallPaperBean? = try {
            // Looks up the visible wallpaper for the close reports. Any failure or out-of-range
            // position yields null.
            val layoutManager =
                activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0 && position < adapter.wallPaperList.size) {
                adapter.wallPaperList[position]
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }

        val pageTag = PageTagHelper.pageTagOf(activity)
        // Off the text-lock list page, any non-COMMON mode blocks closing. A TEXT_LOCK dynamic
        // adapter reports and switches back to COMMON; other modes just return. On the
        // TEXT_LOCK_LIST_VIEW page, the tap always goes on to close.
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
            // 编辑模式下只退出编辑界面
            if (adapter.mode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportItemEvent(wallPaper)
                adapter.mode = AdapterMode.COMMON
            }
            return
        }
        // The text-lock list page reports through reportItemEvent. Other pages send their own
        // tracker event. With no visible wallpaper, both send the text "null" as resource id.
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportItemEvent(wallPaper)
        } else {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    resourceId = wallPaper?.id.toString()
                )
            )
        }
        // Sends the close report, then closes through the activity.
        closeWithReport()
    }

    private fun closeWithReport() {

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // Closing goes through the activity's normal back handling instead of finish, so any
        // back-press logic there still runs.
        activity.onBackPressed()
    }


    /**
     * Writing the session id makes this instance the one isTopActivity accepts. That is why
     * returning to this screen takes bus events back from a detail instance started later.
     */
    override fun onStart() {
        WallPaperModuleHelper.currentSessionId = sessionId
        // The page-view event is only sent in COMMON mode, so coming back to a text-lock edit does
        // not count as a detail view.
        if (adapter.mode == AdapterMode.COMMON) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    category = presenter?.category?.name ?: "",
                    source = PageTagHelper.pageTagOf(activity).info,
                    resourceType = StringDecoder.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        // Each start also reports the visible page, just as a scroll settle does.
        showAttributionDialogCheck()
        // Later starts resume play unless the lifecycle tracker wants an ad check first or the
        // coupling preview dialog is playing. The first start only sets the flag.
        if (started) {
            if (!ActivityLifecycleTracker.needsAdCheck &&
                !PreView4CouplingDialog.isPlaying()
            ) {
                itemStore.play()
            }

        } else {
            started = true
        }
    }

    /**
     * Playback stops whenever the activity is no longer visible. onStart resumes it.
     */
    override fun onStop() {
        val itemStore = this.itemStore
        itemStore.pause()
    }

    /**
     * Shared text-lock tracker event. A null wallpaper still reports, with the text "null" as
     * resource id.
     */
    private fun reportItemEvent(wallPaper: WallPaperBean?) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                resourceId = wallPaper?.id.toString()
            )
        )
    }

    /**
     * Has nothing to do; resuming playback is handled in onStart.
     */
    override fun onResume() {
    }

    override fun onDestroy() {
        // Unregistering first stops new bus events before the controller and adapter are released.
        EventBus.getDefault().unregister(this)
        itemStore.release()
        // Clears pending attribution retries, so showAttributionDialog cannot run after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        adapter.onReleaseResources()

    }

    /**
     * Handles collect/like changes. Unlike the other handlers it has no top-session check, so
     * every registered detail instance updates its own matching page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CollectLikeEvent) {
        var position = -1
        val itemHolders = this.itemStore.itemHolders

        // Only holders already bound by the controller are searched; wallpapers that are in the
        // list but not yet loaded are not updated.
        for (key in itemHolders.keys) {
            val item = itemHolders[key] ?: continue
            val wallPaper = item.bean
            if (wallPaper.id != event.wallpaperId) {
                continue
            }
            position = key
            // Only one flag is applied, in the order collect, like, uncollect, unlike. For
            // example, collectNum 10 with isCollect becomes 11 and collectStatus becomes true.
            if (event.isCollect) {
                wallPaper.collectNum = wallPaper.collectNum + 1
                wallPaper.collectStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isLike) {
                wallPaper.likeNum = wallPaper.likeNum + 1
                wallPaper.likeStatus = true
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isUncollect) {
                wallPaper.collectNum = wallPaper.collectNum - 1
                wallPaper.collectStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            } else if (event.isUnlike) {
                wallPaper.likeNum = wallPaper.likeNum - 1
                wallPaper.likeStatus = false
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            // Only the first holder with a matching id is updated, even if the same wallpaper sits
            // at more than one position.
            break
        }

        // Runs even when nothing matched, in which case the adapter gets -1.
        this.adapter.onSelectedChanged(position)
    }

    /**
     * 重新加载数据并重建适配器
     */
    fun refreshData() {
        // The presenter refreshes before previewParams and wallpaperType are read below, and the
        // old adapter releases its resources before it is replaced.
        presenter?.refresh()
        adapter.onReleaseResources()
        this.itemStore.context = this.activity
        this.itemStore.currentKey = PageTagHelper.pageTagOf(this.activity).info
        // Holders are keyed by positions in the old list, so they are cleared before the new
        // adapter binds.
        this.itemStore.itemHolders.clear()
        val mutableList = ArrayList<WallPaperBean>()
        val previewParams = presenter?.previewParams
        val wallPapers = previewParams?.wallPapers
        wallpaperType = presenter?.wallpaperType ?: 0
        Tag.infoTag(StringDecoder.decode("") + wallPapers)
        val initialPosition = previewParams?.initialPosition
        mutableList.addAll(wallPapers ?: ArrayList())
        // Layout manager and snap helper stay from initData; only the adapter is swapped. No
        // guides are shown on refresh.
        adapter = createAdapter()
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).adapter = this.adapter
        itemStore.adapter = adapter
        adapter.setList(mutableList)
        this.currentPosition = initialPosition ?: 0
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
            .scrollToPosition(this.currentPosition)
        adapter.lastClickTime = System.currentTimeMillis()
        this.itemStore.scheduleLoad(this.currentPosition)
        // The item count may have changed, so the scroll listener is set up again: installed for
        // two or more items, cleared otherwise.
        setupScrollListener()
    }

    /**
     * 根据页面类型创建 adapter
     */
    fun createAdapter(): BaseDetailAdapter {
        // The page tag picks the adapter family first. Guest, charge-anim and make-for-mine pages
        // have fixed adapters. Other pages branch on wallpaperType (1 static, else dynamic) and
        // login state. Logged-in users then get a style-specific adapter, picked by comparing
        // AppConfig with decoded style names.
        val tag = PageTagHelper.pageTagOf(activity)
        return when (tag) {
            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, itemStore)

            }

            PageTag.CHARGE_ANIM -> {

                Detail4ChargeAdapter(activity, itemStore)
            }

            PageTag.MAKE_FOR_MINE -> {
                // On make-for-mine pages, type 1 gets the static make adapter and every other type
                // the dynamic one.
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(
                        activity, tag.info, itemStore
                    )
                } else {
                    Detail4DynamicMakeAdapter(
                        activity, tag.info, itemStore
                    )
                }
            }

            else -> {
                if (wallpaperType == 1) {
                    // Logged-out static lists always use Detail4StaticAdapter. Logged-in ones pick
                    // by app style.
                    if (SessionManager.isLoggedIn()) {
                        if (AppConfig.get() == StringDecoder.decode("")) {
                            FingerTipDetail4StaticAdapter(
                                activity, tag.info, itemStore
                            )
                        } else {
                            NatureDetail4StaticAdapter(
                                activity, tag.info, itemStore
                            )
                        }
                    } else {
                        Detail4StaticAdapter(
                            activity, tag.info, itemStore
                        )
                    }
                } else {
                    // Logged-in dynamic lists pick by app style. For the second style, an
                    // externally registered helper's adapter is used when present.
                    if (SessionManager.isLoggedIn()) {
                        val appStyle = AppConfig.get()
                        if (appStyle == StringDecoder.decode("")) {
                            FingerTipNatureDetail4DynamicAdapter(
                                activity, tag.info, itemStore
                            )
                        } else if (appStyle == StringDecoder.decode("")) {
                            // 优先使用外部提供的适配器
                            NatureTabHelperHolder.getAdapterHelper()
                                ?.getDynamicAdapter(activity, tag.info, itemStore)
                                ?: NatureDetail4DynamicAdapter(
                                    activity, tag.info, itemStore
                                )

                        } else {
                            NatureDetail4DynamicAdapter(
                                activity, tag.info, itemStore
                            )
                        }
                    } else {
                        // The logged-out dynamic adapter starts in TEXT_LOCK mode when the screen
                        // was opened to set a text lock. onCloseClick can switch it back to
                        // COMMON.
                        Detail4DynamicAdapter(
                            activity, tag.info, itemStore
                        ).apply {
                            // 文字锁屏切换到编辑界面
                            if (presenter?.targetScene == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                mode = AdapterMode.TEXT_LOCK
                            }
                        }
                    }
                }

            }
        }
    }


    /**
     * Reads the flag that decides whether onStart resumes playback.
     */
    fun isStarted(): Boolean {
        return this.started
    }

    /**
     * Setting it to false makes the next onStart skip the play call, just as on the first start.
     */
    fun setStarted(started: Boolean) {
        this.started = started
    }

    override fun setPresenter(presenter: BasePresenter) {
        // The cast throws ClassCastException for any other presenter type. It must run before
        // attach, because initData reads the presenter.
        this.presenter = presenter as DetailPresenter
    }

    fun getItemStore(): WallPaperVideoController {
        // Exposes the controller that every adapter created here shares.
        return this.itemStore
    }


    fun setItemStore(itemStore: WallPaperVideoController) {
        // Replaces the controller used by later calls in this class. Calling it before attach lets
        // initData configure the new one.
        this.itemStore = itemStore
    }


    fun showAttributionDialog(position: Int = 0) {
        // Once any holder is bound, the holder under key 0 supplies the wallpaper for the
        // attribution dialog, and the given position is passed on to the dialog.
        if (this.itemStore.itemHolders.size > 0) {
            val item = this.itemStore.itemHolders[0]
            if (item != null) {
                val holder = item.holder
                val wallPaper = item.bean
                AttributionNewbieBootstrapDialog.show(

                    this.activity,
                    wallPaper.id,
                    object : AttributionNewbieBootstrapDialog.Listener {
                        override fun onSetWallpaper() {
                            // Choosing "set wallpaper" in the dialog sets that holder's wallpaper
                            // through the current adapter.
                            adapter.setWallpaper(holder, wallPaper)
                        }

                        override fun onSetSkin() {
                            adapter.openDecorateDetail(holder, wallPaper)
                        }
                    },
                    position
                )
            }
        } else {
            // 条目尚未加载，稍后重试
            val message = handler.obtainMessage(4096, position)
            // No holders yet, so the call is retried in 500 ms with the position boxed in msg.obj.
            // It keeps retrying until a holder exists or onDestroy clears the handler.
            handler.sendMessageDelayed(message, 500L)
        }

    }
}
