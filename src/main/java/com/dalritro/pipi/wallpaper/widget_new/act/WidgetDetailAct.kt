/*
 * Shows a horizontally paged gallery of editable widget previews and lets the user save the shown
 * widget or pin it to the home screen. The companion's launch helpers put extras on an Intent.
 * parseIntentExtras copies them into fields, and handleIntentSource then asks the WidgetController
 * presenter to load either one widget by id or a list by code. The presenter answers through the
 * WidgetDetailCallback overrides, which fill widgetList and drive saving and pinning. Only the
 * scroll listener sets currentIndex, so every action guarded by it does nothing until a page has
 * settled. EventBus delivers pin success and effect previews, and a 5-second handler timeout
 * covers a pin request that never reports back.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AvatarEnumResolver
import unnamed.BaseWidgetConfigView
import unnamed.ValueListener
import unnamed.CourseVideoLauncher
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.GuideData
import unnamed.ResourceConfigEntity
import unnamed.SessionManager
import unnamed.SpecialEffectEvent
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetDetailCallback
import unnamed.WidgetModel
import unnamed.WidgetUpdateEvent
import unnamed.WidgetUtils
import unnamed.WidgetViewFactory
import unnamed.ViewClickUtil
import java.lang.ref.WeakReference

class WidgetDetailAct : BaseActivity(), WidgetDetailCallback {

    /**
     * Launch helpers plus one unlockInfo slot that every instance of the activity shares.
     * prepareUnlockInfo and setUnlockInfo write the slot, getUnlockInfo and the tracking calls
     * read it, and onDestroy empties it.
     */
    companion object Launcher {
        private var unlockInfo: UnlockInfo? = null
        @JvmField
        val MODE_EDIT = StringDecoder.decode("")
        @JvmField
        val MODE_ADD = StringDecoder.decode("")
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("")

        /**
         * Starts the screen with the caller's source and a widget code. No flags are added, and
         * Android requires FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity; only createIntent
         * adds that flag.
         */
        fun startForWidget(ctx: Context, src: String, code: String) {
            val t = Intent(ctx, WidgetDetailAct::class.java)
            t.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            t.putExtra(StringDecoder.decode(""), src)
            t.putExtra(StringDecoder.decode(""), code)
            ctx.startActivity(t)
        }

        /**
         * A bean whose widgetCode is null is launched with an empty code instead.
         */
        fun startForBean(ctx: Context, src: String, w: WidgetInfoBean) {
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), w.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), src)
            ctx.startActivity(intent)
        }

        /**
         * Sends only the mode extra and the entity id, with no source string.
         */
        fun startWithWidgetInfo(ctx: Context, w: ResourceConfigEntity) {
            val intent = Intent(ctx, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), w.id)
            ctx.startActivity(intent)
        }

        fun setUnlockInfo(info: UnlockInfo?) {
            unlockInfo = info
        }

        fun getUnlockInfo(): UnlockInfo? {
            return unlockInfo
        }

        /**
         * Like startForWidget without a source, but adds a third extra holding true next to the
         * id.
         */
        fun startForUnlock(ctx: Context, id: String) {
            val t = Intent(ctx, WidgetDetailAct::class.java)
            t.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            t.putExtra(StringDecoder.decode(""), id)
            t.putExtra(StringDecoder.decode(""), true)
            ctx.startActivity(t)
        }

        /**
         * Builds the intent without starting it and adds FLAG_ACTIVITY_NEW_TASK so the caller can
         * start it from a non-activity context. It carries both the entity id and the given int
         * id.
         */
        fun createIntent(ctx: Context, id: Int, w: ResourceConfigEntity): Intent {
            val t = Intent(ctx, WidgetDetailAct::class.java)
            t.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            t.putExtra(StringDecoder.decode(""), w.id)
            t.putExtra(StringDecoder.decode(""), id)
            t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return t
        }
    }

    /**
     * Main-looper handler used only to schedule and cancel pinOverTimeRunnable.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // Runs when no pin-success event arrives within the delay after requesting a pinned widget
    private val pinOverTimeRunnable by lazy {
        // Held as a single lazily created instance because Handler.removeCallbacks matches by
        // object identity. onMessageEvent and onDestroy cancel this same object.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showIdle()
            if (source == StringDecoder.decode("")) {
                postUnlockEvent()
            }
            finish()
        }
    }
    /**
     * Created on first use with this activity as its detailCallback, so load and save results come
     * back through the WidgetDetailCallback overrides below.
     */
    private val presenter by lazy {
        WidgetController().apply {
            detailCallback = this@WidgetDetailAct
        }
    }
    /**
     * Rebuilt on every load and sized to widgetList. It stays null until the first load, which is
     * why the scroll listener calls it with ?.
     */
    private var indexAdapter: IndexAdapter? = null
    private val listAdapter by lazy { WidgetDetailListAdapter() }
    /**
     * Config views in page order. The same list is handed to listAdapter, and currentIndex indexes
     * into it.
     */
    var widgetList = arrayListOf<BaseWidgetConfigView>()

    private var source = ""
    private var targetWidgetCode = ""
    /**
     * -1 means the extra was absent. handleIntentSource and saveCurrentWidget both test for -1.
     */
    private var appWidgetId = -1
    private var previewId = -1
    private var extraTitle = ""
    private var extraText = ""
    private var isFromNotification = false
    /**
     * Stays -1 until a page settles, and is reset to -1 for each new intent.
     */
    private var currentIndex = -1

    /**
     * Snapshot of the shown page's code and unlock way. weakAct lets holders of the shared slot
     * reach the activity without keeping a destroyed instance in memory.
     */
    data class UnlockInfo(var currentWidgetCode: String = "", var unlockWay: String = "",
                         var weakAct: WeakReference<WidgetDetailAct>? = null)

    // Source label attached to tracking events for the current (or given) widget
    fun buildTipText(code: String = ""): String {
        /**
         * Returns an empty label when no page is selected. In edit mode the first matching branch
         * wins: a code different from targetWidgetCode, then extraText, then the notification
         * flag, else extraTitle. For example, with target "a" and targetWidgetCode "b", the label
         * ends in "b" even if extraText is set. In add mode only whether previewId was supplied
         * matters.
         */
        if (currentIndex < 0 || currentIndex >= widgetList.size) return ""
        val v = widgetList[currentIndex]
        /**
         * The code argument lets refreshNeighborWidgets label pages other than the current one.
         */
        val target = if (code.isEmpty()) v.controller.code else code
        return when {
            source == MODE_EDIT -> when {
                target != targetWidgetCode -> StringDecoder.decode("") + targetWidgetCode
                extraText.isNotEmpty() -> StringDecoder.decode("") + extraText
                isFromNotification -> StringDecoder.decode("")
                else -> StringDecoder.decode("") + extraTitle
            }
            source == MODE_ADD -> if (previewId != -1) StringDecoder.decode("") else StringDecoder.decode("")
            else -> ""
        }
    }

    private fun postUnlockEvent() {
        // When unlockInfo is null the event carries an empty code. This is posted from the pin
        // timeout for one source value, and after a successful save in edit mode when pinning is
        // unsupported.
        EventBus.getDefault().post(GuideData(buildTipText(), unlockInfo?.currentWidgetCode ?: ""))
    }

    /**
     * Chooses the badge on both buttons. The first branch needs the widget manager enabled,
     * vipStatus 0 and no VIP. The second needs vipStatus 1 without content access. Otherwise both
     * icons are hidden, so vipStatus 1 for a user with access falls through to hiding.
     */
    private fun updateButtonState(w: ResourceConfigEntity) {
        when {
            NewAppWidgetManager.isEnabled && w.vipStatus == 0 && !SessionManager.hasAnyVip() -> {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                    setIconVisible(View.VISIBLE); setIcon(R.mipmap.ic_widget_list_tag_advertise)
                }
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                    setIconVisible(View.VISIBLE); setIcon(R.mipmap.ic_widget_list_tag_advertise)
                }
            }
            w.vipStatus == 1 && !SessionManager.canAccessContent -> {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).apply {
                    setIconVisible(View.VISIBLE); setIcon(R.mipmap.ic_widget_list_tag_vip)
                }
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).apply {
                    setIconVisible(View.VISIBLE); setIcon(R.mipmap.icon)
                }
            }
            else -> {
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).setIconVisible(View.GONE)
                findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setIconVisible(View.GONE)
            }
        }
    }

    private fun saveCurrentWidget(code: String) {
        // Writes only in add mode with both previewId and appWidgetId supplied; otherwise it does
        // nothing.
        if (source == MODE_ADD && previewId != -1 && appWidgetId != -1) {
            NewAppWidgetManager.onWidgetChanged(this, code, previewId, appWidgetId)
        }
    }

    private fun clearUnlockInfo() { unlockInfo = null }

    /**
     * Shows progress before the request. onWidgetListLoaded, onWidgetAdded and onRewardError are
     * the callbacks that dismiss it.
     */
    private fun requestUnlock(code: String) { SessionManager.showProgress(view = this); presenter.requestWidgetDetail(code) }

    private fun applyUnlock(id: Int) { SessionManager.showProgress(view = this); presenter.loadWidgetById(id) }

    private fun handleIntentSource(t: Intent) {
        // Add mode with a widget id loads one widget, and edit mode with a code loads a list. Any
        // other combination loads nothing, so the gallery stays empty.
        when {
            source == MODE_ADD && appWidgetId != -1 -> applyUnlock(appWidgetId)
            source == MODE_EDIT && targetWidgetCode.isNotEmpty() -> requestUnlock(targetWidgetCode)
        }
    }

    private fun prepareUnlockInfo() {
        if (currentIndex >= 0 && currentIndex < widgetList.size) {
            val w = widgetList[currentIndex]
            // Rebuilds the shared slot from the shown page, replacing any earlier snapshot.
            unlockInfo = UnlockInfo(currentWidgetCode = w.controller.code).also { info ->
                info.weakAct = WeakReference(this)
                val vip = w.controller.vipStatus
                // First match wins: any VIP or vipStatus 2, then vipStatus 0 split by whether the
                // widget manager is enabled, then vipStatus 1. Any other status gives an empty
                // way.
                info.unlockWay = when {
                    SessionManager.hasAnyVip() || vip == 2 -> StringDecoder.decode("")
                    vip == 0 -> if (!NewAppWidgetManager.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
                    vip == 1 -> StringDecoder.decode("")
                    else -> ""
                }
            }
        }
    }

    private fun parseIntentExtras(t: Intent) {
        // Every field is overwritten, and absent extras fall back to an empty string, -1 or false,
        // so an activity reused through onNewIntent keeps no values from the previous launch.
        source = t.getStringExtra(EXTRA_SOURCE) ?: ""
        targetWidgetCode = t.getStringExtra(StringDecoder.decode("")) ?: ""
        appWidgetId = t.getIntExtra(StringDecoder.decode(""), -1)
        previewId = t.getIntExtra(StringDecoder.decode(""), -1)
        extraTitle = t.getStringExtra(StringDecoder.decode("")) ?: ""
        extraText = t.getStringExtra(StringDecoder.decode("")) ?: ""
        isFromNotification = t.getBooleanExtra(StringDecoder.decode(""), false)
        currentIndex = -1

        // The add-to-desktop button is hidden in add mode or when the launcher cannot pin widgets.
        val v = if (source == MODE_ADD || !WidgetUtils.isPinWidgetSupported()) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility = v
        if (source == MODE_ADD) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        }
    }

    private fun showConfigLayout(v: BaseWidgetConfigView) {
        // Later isChange and commitConfig calls read the container, so they act on the last page
        // attached here.
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).attachProvider(v)
    }

    private fun refreshNeighborWidgets() {
        // Sends one tracking event for the current page and one for each neighbour that exists,
        // all with the current unlock way. For example, page 0 of 3 sends two events and page 1 of
        // 3 sends three. Nothing is sent without unlockInfo.
        val info = unlockInfo ?: return
        val builder = EventTracker
        builder.trackEvent(StringDecoder.decode(""), builder.createEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), unlockWay = info.unlockWay, pageSource = buildTipText(),
            widgetCode = info.currentWidgetCode))
        // Skips the left neighbour on the first page.
        if (currentIndex > 0) {
            val v = widgetList[currentIndex - 1]
            builder.trackEvent(StringDecoder.decode(""), builder.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), info.unlockWay, pageSource = buildTipText(v.controller.code),
                widgetCode = v.controller.code))
        }
        // Skips the right neighbour on the last page.
        if (currentIndex < widgetList.size - 1) {
            val v = widgetList[currentIndex + 1]
            builder.trackEvent(StringDecoder.decode(""), builder.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), info.unlockWay, pageSource = buildTipText(v.controller.code),
                widgetCode = v.controller.code))
        }
    }

    /**
     * Only ends the progress indicator, leaving the screen as it was.
     */
    override fun onRewardError(type: Int) { SessionManager.dismissProgress(this) }

    override fun onBackPressed() {
        // With no unsaved config changes, back behaves normally. Otherwise a confirm dialog
        // appears: result 1 finishes, result 0 only tracks and stays, and other results are
        // ignored.
        if (!findViewById<WidgetDetailConfigLayout>(R.id.configContainer).isChange()) {
            super.onBackPressed()
            return
        }
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), pageSource = buildTipText(), widgetCode = unlockInfo?.currentWidgetCode ?: ""))
        DialogBuilder.Builder(this).setDialog(
            CustomDialog(
                this, StringDecoder.decode(""), "", StringDecoder.decode(""), StringDecoder.decode(""),
                object : ValueListener<Int> {
                    override fun call(r: Int) {
                        when (r) {
                            0 -> {
                                val b = EventTracker
                                b.trackEvent(StringDecoder.decode(""), b.createEvent(
                                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), pageSource = buildTipText(),
                                    widgetCode = Launcher.getUnlockInfo()?.currentWidgetCode ?: ""))
                            }
                            1 -> {
                                val b = EventTracker
                                b.trackEvent(StringDecoder.decode(""), b.createEvent(
                                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""), pageSource = buildTipText(),
                                    widgetCode = Launcher.getUnlockInfo()?.currentWidgetCode ?: ""))
                                finish()
                            }
                        }
                    }
                }
            )
        ).show()
    }

    override fun onDestroy() {
        // Empties the shared slot and cancels a pending pin timeout so it cannot call finish after
        // destruction. It also balances the EventBus registration made in initViews.
        super.onDestroy()
        clearUnlockInfo()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(v: SpecialEffectEvent) {
        // Plays the named effect in the effectsPreview view.
        AvatarEnumResolver.previewEffect(this, findViewById(R.id.effectsPreview), v.effectName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(v: WidgetUpdateEvent) {
        // Cancels the timeout first, so a pin that succeeds late does not also trigger the failure
        // path. Edit mode then closes the screen.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showIdle()
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), pageSource = buildTipText(), widgetCode = unlockInfo?.currentWidgetCode ?: ""))
        if (source == MODE_EDIT) finish()
    }

    override fun onNewIntent(t: Intent?) {
        super.onNewIntent(t)
        if (t == null) return
        // The adapter is emptied before the new extras are parsed, because parsing resets
        // currentIndex and the following load repopulates the list.
        listAdapter.setList(arrayListOf())
        parseIntentExtras(t)
        handleIntentSource(t)
    }

    override fun onUnlockResult(type: Int) {
        // Ignored until a page is selected.
        if (currentIndex < 0 || currentIndex >= widgetList.size) return
        val v = widgetList[currentIndex]
        when (type) {
            // Type 1 applies only in edit mode. The quick-start providers store their icons before
            // the widget is queried, then the add button shows loading until a pin event or the
            // timeout resets it.
            1 -> {
                if (source != MODE_EDIT) return
                val w = v.configEntity
                if (v is QuickStartBarEditProvider) v.saveIconOnSaveMyWidget()
                if (v is QuickStartGridProvider) v.saveIconOnSaveMyWidget()
                presenter.queryWidgetAndNotify(w, 1)
                findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).commitConfig()
            }
            // Type 0 saves in add or edit mode through different presenter calls. Any other source
            // returns before the config is committed.
            0 -> {
                when {
                    source == MODE_ADD -> {
                        if (v is QuickStartBarEditProvider) v.saveIconOnSaveMyWidget()
                        if (v is QuickStartGridProvider) v.saveIconOnSaveMyWidget()
                        presenter.updateWidgetAsync(v.configEntity)
                    }
                    source == MODE_EDIT -> {
                        if (v is QuickStartBarEditProvider) v.saveIconOnSaveMyWidget()
                        if (v is QuickStartGridProvider) v.saveIconOnSaveMyWidget()
                        presenter.queryWidgetAndNotify(v.configEntity, 0)
                    }
                    else -> return
                }
                findViewById<WidgetDetailConfigLayout>(R.id.configContainer).commitConfig()
            }
        }
    }

    /**
     * Depends on initViews having filled source and the ids; at their defaults no branch of
     * handleIntentSource loads anything.
     */
    override fun initData() { super.initData(); t@ getIntent() ?: return; handleIntentSource(getIntent()) }

    override fun initViews() {
        super.initViews()
        // Registered before the intent check, so the unregister in onDestroy always has a matching
        // registration.
        EventBus.getDefault().register(this)
        t@ getIntent() ?: return
        parseIntentExtras(getIntent())
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
            StringDecoder.decode(""), StringDecoder.decode(""), "",
            StringDecoder.decode(""), if (WidgetUtils.isPinWidgetSupported()) StringDecoder.decode("") else StringDecoder.decode("")))
    }

    override fun initOnCreate() {
        super.initOnCreate()
        // The horizontal gallery and PagerSnapHelper make flings settle on one page, and the idle
        // scroll state then picks it. The scroll listener casts this manager to
        // LinearLayoutManager, so a replacement must extend it.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GalleryLayoutManager(this, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    override fun onWidgetListLoaded(widgets: List<WidgetInfoBean>) {
        SessionManager.dismissProgress(this)
        widgetList.clear()
        // Widgets for which the factory returns null are skipped, so widgetList can be shorter
        // than the input.
        widgets.forEach { widget -> WidgetViewFactory.createEditProvider(widget.toMyAppWidgetPo())?.let { v -> v.providerScene = WidgetProviderScene.WIDGET_DETAIL; widgetList.add(v) } }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
        // Posted so the scroll runs after layout. It scrolls to the page whose code equals
        // targetWidgetCode, or to page 0 if none matches; a match on the third widget gives index
        // 2.
        findViewById<RecyclerView>(R.id.rcvList).post {
            val idx = widgetList.indexOfFirst { v -> v.controller.code == targetWidgetCode }
            findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(if (idx >= 0) idx else 0)
        }
    }

    override fun onWidgetAdded(w: ResourceConfigEntity) {
        SessionManager.dismissProgress(this)
        // Outside add mode the result is dropped after progress is dismissed. In add mode the
        // gallery holds exactly one page, which is then bound through saveCurrentWidget.
        if (source != MODE_ADD) return
        widgetList.clear()
        WidgetViewFactory.createEditProvider(w)?.let { v -> v.providerScene = WidgetProviderScene.WIDGET_DETAIL; widgetList.add(v) }
        listAdapter.setList(widgetList)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetList.size)
        findViewById<RecyclerView>(R.id.rcvList)?.post { findViewById<RecyclerView>(R.id.rcvList).smoothScrollToPosition(0) }
        saveCurrentWidget(w.code)
    }

    override fun initBackListener() {
        super.initBackListener()
        // Close goes through onBackPressed so the unsaved-change dialog still applies.
        findViewById<ImageView>(R.id.close).setOnClickListener { onBackPressed() }
        findViewById<ImageView>(R.id.iv_btn_tutorial).setOnClickListener { CourseVideoLauncher.showNewWidget(this) }

        ViewClickUtil.setClickListener(findViewById(R.id.abSaveToMyWidget)) {
            if (currentIndex < 0 || currentIndex >= widgetList.size) return@setClickListener
            val v = widgetList[currentIndex]
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), unlockWay = unlockInfo?.unlockWay ?: "",
                pageSource = buildTipText(), widgetCode = v.controller.code))
            // eventType 0 is the save path; the desktop button below passes 1.
            presenter.openWidgetEntry(this, v.controller, eventType = 0)
        }

        // The 800 ms debounce keeps a double tap from starting two pin requests.
        ClickUtils.applySingleDebouncing(findViewById<View>(R.id.abAddToDesktop), 800L) {
            if (currentIndex < 0 || currentIndex >= widgetList.size) return@applySingleDebouncing
            val v = widgetList[currentIndex]
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), unlockWay = unlockInfo?.unlockWay ?: "",
                pageSource = buildTipText(), widgetCode = v.controller.code))
            presenter.openWidgetEntry(this, v.controller, eventType = 1)
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, state: Int) {
                super.onScrollStateChanged(rv, state)
                // Acts only once scrolling stops.
                if (state != RecyclerView.SCROLL_STATE_IDLE) return
                val idx = ((findViewById<RecyclerView>(R.id.rcvList).layoutManager
                    ?: throw NullPointerException(StringDecoder.decode("")))
                    as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                // -1 means no item is fully visible. An unchanged index is skipped so repeated
                // idle events don't re-track the same page.
                if (idx == -1 || currentIndex == idx) return
                indexAdapter?.updateSelectedPosition(idx)
                val v = listAdapter.data[idx]
                showConfigLayout(v)
                findViewById<TextView>(R.id.tvTitle).text = v.controller.name
                val tipText = v.getDefaultTitle()
                if (tipText.isEmpty()) {
                    findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.tvTips).apply { visibility = View.VISIBLE; text = tipText }
                }
                // Set before prepareUnlockInfo and refreshNeighborWidgets because both read
                // currentIndex.
                currentIndex = idx
                prepareUnlockInfo()
                refreshNeighborWidgets()
                updateButtonState(v.controller)
            }
        })
    }

    override fun onSaveResult(w: ResourceConfigEntity, result: Int) {
        // Result 0 tracks, shows a toast, posts WidgetModel in add mode or in edit mode with
        // extraText, and finishes.
        if (result == 0) {
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), "",
                StringDecoder.decode(""), StringDecoder.decode(""), unlockInfo?.unlockWay ?: "",
                pageSource = buildTipText(), widgetCode = w.code))
            ToastUtils.showShort(StringDecoder.decode(""))
            if (!WidgetUtils.isPinWidgetSupported() && source == MODE_EDIT) postUnlockEvent()
            when {
                source == MODE_ADD -> EventBus.getDefault().post(WidgetModel(w.category))
                source == MODE_EDIT && extraText.isNotEmpty() -> EventBus.getDefault().post(WidgetModel(w.category))
            }
            finish()
        } else {
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""), StringDecoder.decode(""), "",
                StringDecoder.decode(""), StringDecoder.decode(""), unlockInfo?.unlockWay ?: "",
                pageSource = buildTipText(), widgetCode = w.code))
            ToastUtils.showShort(StringDecoder.decode(""))
            // Marks the config unchanged so back no longer prompts, then requests a pin. The 5000
            // ms timeout fires pinOverTimeRunnable unless onMessageEvent cancels it first.
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).setChange(false)
            NewAppWidgetManager.requestPinWidget(this, w)
            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            if (source == MODE_EDIT && extraText.isNotEmpty()) EventBus.getDefault().post(WidgetModel(w.category))
        }
    }
}
