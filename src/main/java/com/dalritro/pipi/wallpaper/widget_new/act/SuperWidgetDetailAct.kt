/*
 * Shows the detail page for one super widget and lets the user add it to the home screen. The
 * launchers put the widget's identifiers into an Intent, and initData asks WidgetPresenter to load
 * the config. onWidgetInfoLoaded stores the config in widgetInfo, loads the background and inserts
 * a detail view built from it. The apply button passes widgetInfo to WidgetController, whose
 * selection callback is this activity; onWidgetConfigSelected then either adds the widget at a
 * location taken from the intent, or requests a system pin guarded by a 5-second fallback to a
 * guide dialog. A WidgetUpdateEvent received through EventBus cancels that fallback and closes the
 * page, so the EventBus registration in initViews must stay paired with the unregistration in
 * onDestroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogBuilder
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.ImageFilePaths
import unnamed.GlideLoader
import unnamed.ResourceConfigEntity
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WidgetAddedEvent
import unnamed.WidgetController
import unnamed.WidgetPresenter
import unnamed.WidgetUpdateEvent
import unnamed.WidgetUtils
import unnamed.SuperWidgetDetailPage
import unnamed.WidgetViewFactory

/**
 * 超级小组件详情页
 */
class SuperWidgetDetailAct : BaseWidgetActivity() , SuperWidgetDetailPage {

    /**
     * The launchers differ only in which caller values they store. Every one also stores a fixed
     * decoded value under a decoded key next to those values, and then starts this activity with
     * an explicit Intent.
     */
    companion object Launcher {
        /**
         * 启动超级小组件详情页
         */
        fun start(context: Context, background: Int, widgetName: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetName)
            intent.putExtra(StringDecoder.decode(""), background)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * 启动超级小组件详情页
         */
        fun startWithNames(context: Context, widgetName: String, imgName: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), imgName)
            intent.putExtra(StringDecoder.decode(""), widgetName)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * 启动超级小组件详情页
         */
        fun startWithSource(context: Context, widgetName: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), widgetName)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }

        /**
         * 启动超级小组件详情页
         */
        fun startWithTag(context: Context, tag: String) {
            val intent = Intent(context, SuperWidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), tag)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(intent)
        }
    }

    /** 当前小组件信息 */
    private var widgetInfo: WidgetInfoBean? = null

    /** 小组件视图（详情视图） */
    private var widgetView: SuperWidgetDetailView? = null

    /** 数据加载器 */
    private val widgetPresenter by lazy {
        // The presenter is created lazily and attached to this page on first use, which is the
        // loadWidget call in initData.
        WidgetPresenter().attachView(this)
    }

    /** 小组件控制器 */
    private val myWidgetPresenter by lazy {
        // Registers this activity as the controller's widgetSelectCallback, so the controller's
        // selection results come back to this page's overrides.
        WidgetController().apply { widgetSelectCallback = this@SuperWidgetDetailAct }
    }

    /** 主线程Handler，用于PIN超时检测 */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 添加到我的小组件
     */
    override fun addToMyWidgets(widgetTabType: Int) {
        // 1. 检查小组件信息是否为空，避免空指针异常
        val info = widgetInfo ?: return
        // 2. 将小组件信息转换为应用内小组件数据模型
        val myAppWidget = info.toMyAppWidgetPo()
        // 3. 通过小组件控制器加载并选择该小组件
        myWidgetPresenter.loadAndSelectWidget(myAppWidget)
    }

    /** PIN 超时后执行的任务：恢复按钮并显示引导弹窗 */
    private val pinOverTimeRunnable by lazy {
        // Posted on the main looper by onWidgetConfigSelected, and removed again by onMessageEvent
        // and onDestroy. If it is still pending after 5000 ms, it returns the apply button to idle
        // and falls back to the manual guide.
        Runnable {
            abApply.showIdle()
            showGuideDialog()
        }
    }

    /** 位置获取助手类 */
    private val widgetDetailLocationHelper by lazy {
        // Created only when requestLocationIfNeeded matches one of the two weather widget types,
        // so other widgets never construct it.
        WidgetDetailLocationHelper(this)
    }

    /**
     * 初始化数据
     * 
     * 1. 显示加载动画
     * 2. 根据小组件名称加载配置信息
     */
    override fun initData() {
        // The base class initialises first. The loading view shown here is hidden again by
        // onWidgetInfoLoaded on success or by onLoadError on failure.
        super.initData()
        // 1. 显示加载动画
        loadingView.visibility = View.VISIBLE
        // 2. 根据超级小组件名称加载小组件配置信息
        widgetPresenter.loadWidget(getWidgetName())
    }

    override fun initViews() {
        super.initViews()
        // Required for onMessageEvent to be delivered; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 根据页面来源类型返回来源标识
     */
    fun getSourceTag(): String {
        // Maps the page's category to an analytics source tag. Only the fourth category appends
        // getWidgetData() to its prefix, and any unmatched category gives an empty tag.
        return when (getWidgetCategory()) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> "${StringDecoder.decode("")}${getWidgetData()}"
            else -> ""
        }
    }

    /**
     * 超级小组件信息加载成功
     * 
     * 当小组件配置信息加载成功后调用，用于更新UI显示
     * 
     * @param config 超级小组件信息
     */
    override fun onWidgetInfoLoaded(config: WidgetInfoBean) {
        // 1. 隐藏加载动画
        loadingView.visibility = View.GONE
        // Must be stored before the view is created, because requestLocationIfNeeded, getVipTip
        // and the click handlers all read widgetInfo.
        widgetInfo = config
        // 2. 加载背景图
        GlideLoader.getLoader(this).load(config.widgetBackgroundUrl ?: "").into(bg)
        
        // 3. 创建小组件视图
        var view = WidgetViewFactory.createDetailView(this, config)
        // Kept in a field so the asynchronous location callback can call loadWeather later. If the
        // factory returns null, nothing is added to the container and no location is requested.
        widgetView = view
        view?.let {
            widgetContainer.addView(it)
            requestLocationIfNeeded()
        }

        // 4. 更新添加按钮
        updateVipIcon(config, abApply)
    }

    /**
     * 小组件配置就绪后的回调
     * 
     * 将小组件添加到桌面
     * 
     * @param config 超级小组件配置实体
     */
    override fun onWidgetConfigSelected(config: ResourceConfigEntity) {
        // 1. 指定位置场景：直接添加到指定位置，无需引导用户
        if(getWidgetCategory() == StringDecoder.decode("")){
            // The location extra defaults to 0. With 0 this branch adds nothing and the page stays
            // open, but the tracking event and optional wallpaper download below still run.
            val location = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (location != 0) {
                // Adds the widget directly, shows a toast, and broadcasts WidgetAddedEvent with
                // the same location before closing the page.
                NewAppWidgetManager.addWidget(this, config, location)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetAddedEvent(location))
                finish()
            }
        } else {
            // The add-attempt event is recorded before the pin or guide branch is chosen, so it is
            // logged whether or not pinning is supported.
            EventTracker.trackEvent(
                name = StringDecoder.decode(""),
                data = EventTracker.buildEvent(
                    screenName = StringDecoder.decode(""),
                    ztDesc = StringDecoder.decode(""),
                    relatedSourcePage = StringDecoder.decode(""),
                    startType = StringDecoder.decode(""),
                    vipTipType = getVipTip(),
                    sourceTag = getSourceTag(),
                    myWidget = widgetInfo?.widgetCode ?: ""
                ))
            // 2. 常规添加流程：判断系统是否支持PIN小组件功能
            if (WidgetUtils.isPinWidgetSupported()) {
                // 2. 系统支持PIN功能：显示添加进度，请求系统PIN小组件
                abApply.showLoading()
                // The pin result is not awaited here. Success is only observed through
                // onMessageEvent, which must remove the runnable posted next; otherwise the guide
                // appears after 5000 ms even if the pin went through.
                NewAppWidgetManager.requestPinWidget(this, config)
                // 3. 设置PIN超时检测（5秒后未成功则显示引导）
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            }else{
                // 4.  系统不支持PIN功能：直接显示引导弹窗
                showGuideDialog()
            }
        }
        // Runs for both the location branch and the pin branch. Its startType depends on whether
        // the wallpaper checkbox is ticked.
        EventTracker.trackEvent(
            name = StringDecoder.decode(""),
            data = EventTracker.buildEvent(
                screenName = StringDecoder.decode(""),
                ztDesc = StringDecoder.decode(""),
                ztName = StringDecoder.decode(""),
                relatedSourcePage = StringDecoder.decode(""),
                startType = if (cbWallpaper.isChecked) StringDecoder.decode("") else "",
                sourceTag = getSourceTag(),
                myWidget = widgetInfo?.widgetCode ?: ""
            ))
        // The background download starts only after the add or pin request has been issued, and it
        // runs independently of that result.
        if (cbWallpaper.isChecked) {
            downloadBackground()
        }
    }

    /**
     * 显示引导弹窗
     * 
     * PIN 超时或系统不支持PIN时显示引导弹窗，指导用户手动添加小组件
     */
    private fun showGuideDialog() {
        // Falls back to an empty code so the event and the dialog still receive a value when
        // widgetInfo is null.
        val widgetCode = widgetInfo?.widgetCode ?: ""
        EventTracker.trackEvent(
            name = StringDecoder.decode(""),
            data = EventTracker.buildEvent(
                screenName = StringDecoder.decode(""),
                ztDesc = StringDecoder.decode(""),
                ztName = StringDecoder.decode(""),
                relatedSourcePage = StringDecoder.decode(""),
                sourceTag = getSourceTag(),
                myWidget = widgetCode
            ))
        // The dialog receives the same source tag and widget code that were just logged, so its
        // own events match this page's events.
        DialogBuilder.Builder(this).setDialog(SuperWidgetGuideDialog(this, getSourceTag(), widgetCode)).show()
    }

    /**
     * 下载超级小组件背景图
     * 
     * 下载完成后将其设置为壁纸
     */
    private fun downloadBackground() {
        // Does nothing when no config has loaded yet. A missing widgetCode becomes an empty name
        // for the cache path.
        val config = widgetInfo ?: return
        val widgetCode = config.widgetCode ?: ""
        // 1. 生成本地缓存路径
        val savePath = ImageFilePaths.getCachePath(this, widgetCode)
        // 2. 下载图片
        DownloadHelper.download(config.widgetBackgroundUrl, savePath, object : DownloadCallback<String> {
            // Progress updates are ignored; only the final outcome produces feedback.
            override fun onProgress(progress: Int, max: Int) {
            }

            /**
             * 下载成功
             */
            override fun onSuccess(path: String) {
                // The progress dialog is dismissed on both outcomes, once here and once in
                // onFailed.
                SessionManager.dismissProgress(this@SuperWidgetDetailAct)
                // Three outcomes each show a different toast: the file is missing, the wallpaper
                // is applied, or applying it fails.
                if (File(path).exists()) {
                    // The downloaded path is wrapped in a WallPaperBean and read back from it. A
                    // null path at that point becomes an empty string.
                    val pojo = WallPaperBean()
                    pojo.localPathBean = LocalPathBean(path)
                    // 设置壁纸
                    if(WallPaperModuleHelper.setWallpaperFromSource(this@SuperWidgetDetailAct, pojo.localPathBean?.path ?: "")){
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }else{
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            /**
             * 下载失败
             */
            override fun onFailed() {
                // Any download failure ends with the progress dialog dismissed and a single toast.
                SessionManager.dismissProgress(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        })
    }

    /**
     * 加载失败
     * 
     * 当小组件配置信息加载失败后调用，显示错误信息
     * 
     * @param errorCode 错误码
     */
    override fun onLoadError(errorCode: Int) {
        // 1. 隐藏加载动画
        loadingView.visibility = View.GONE
        // 2. 显示错误提示信息
        ToastUtils.showShort(StringDecoder.decode(""))
    }


    /**
     * 页面埋点，并设置关闭按钮与添加按钮的点击事件
     */
    override fun initBackListener() {
        // Two page-view events are recorded once, when the listeners are set up. The second
        // event's startType depends on whether the system supports pinning widgets.
        super.initBackListener()

        EventTracker.trackEvent(name = StringDecoder.decode(""), data = EventTracker.buildEvent(
            screenName = StringDecoder.decode(""),
            ztDesc = StringDecoder.decode(""),
            ztName = StringDecoder.decode(""),
            relatedSourcePage = StringDecoder.decode(""),
            startType = getVipTip(),
            sourceTag = getSourceTag(),
            myWidget = getWidgetName()
        ))
        EventTracker.trackEvent(name = StringDecoder.decode(""), data = EventTracker.buildEvent(
            screenName = StringDecoder.decode(""),
            ztDesc = StringDecoder.decode(""),
            ztName = "",
            relatedSourcePage = StringDecoder.decode(""),
            startType = StringDecoder.decode(if(WidgetUtils.isPinWidgetSupported()) "" else ""),
        ))
        // Closing the page records the widget code in the vipTipType slot and then finishes
        // without any other cleanup beyond onDestroy.
        ivClose.setOnClickListener {
            EventTracker.trackEvent(
                name = StringDecoder.decode(""),
                data = EventTracker.buildEvent(
                    screenName = StringDecoder.decode(""),
                    ztDesc = StringDecoder.decode(""),
                    ztName = StringDecoder.decode(""),
                    relatedSourcePage = StringDecoder.decode(""),
                    vipTipType = widgetInfo?.widgetCode ?: "",
                    modName = StringDecoder.decode("")
                ))
            finish()
        }
        // 1. 按钮快速点击优化
        ClickUtils.applySingleDebouncing(abApply, 800) {
            // ClickUtils ignores repeat taps within 800 ms. If the config has not loaded or failed
            // to load, widgetInfo is null and a tap does nothing.
            widgetInfo?.let {
                EventTracker.trackEvent(
                    name = StringDecoder.decode(""),
                    data = EventTracker.buildEvent(
                        screenName = StringDecoder.decode(""),
                        ztDesc = StringDecoder.decode(""),
                        ztName = StringDecoder.decode(""),
                        relatedSourcePage = StringDecoder.decode(""),
                        startType = getVipTip(),
                        sourceTag = getSourceTag(),
                        modName = StringDecoder.decode(""),
                        myWidget = it.widgetCode ?: ""
                    ))
                // Hands the loaded bean to the controller with eventType 2. The controller reports
                // back through the callback set in myWidgetPresenter.
                myWidgetPresenter.openWidgetEntry(this@SuperWidgetDetailAct, widgetInfoBean = it, eventType = 2)
            }
        }

    }

    /**
     * The synthetic view references used throughout this class come from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_super_widget_detail

    /**
     * 根据当前小组件信息判断并返回对应的VIP提示文本
     */
    private fun getVipTip(): String {
        // Returns an empty tip before the config has loaded.
        val config = widgetInfo ?: return ""
        val vipStatus = config.vipStatus
        // Any VIP held by the user, or a widget vipStatus of 2, takes priority over the status
        // switch below.
        if (SessionManager.hasAnyVip() || vipStatus == 2) {
            return StringDecoder.decode("")
        }

        // Example: a user without VIP viewing a widget with vipStatus 0 gets one of two tips
        // depending on NewAppWidgetManager.isEnabled. vipStatus 1 gets a fixed tip, and any other
        // value gets an empty one.
        return when (vipStatus) {
            0 -> if (!NewAppWidgetManager.isEnabled) StringDecoder.decode("") else StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * Delivered on the main thread, so the handler and view calls below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetUpdateEvent) {
        EventTracker.trackEvent(
            name = StringDecoder.decode(""),
            data = EventTracker.buildEvent(
                screenName = StringDecoder.decode(""),
                ztDesc = StringDecoder.decode(""),
                ztName = StringDecoder.decode(""),
                relatedSourcePage = StringDecoder.decode(""),
                sourceTag = getSourceTag(),
                myWidget = widgetInfo?.widgetCode ?: ""
            ))
        // Cancels the pending timeout so the guide dialog does not appear after the widget has
        // been confirmed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.showIdle()
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the pending timeout so it cannot touch the button or open a dialog after the
        // activity is destroyed.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the two weather-capable widget types request a location. When a location arrives, it is
     * passed to the stored detail view, and location errors are deliberately ignored.
     */
    private fun requestLocationIfNeeded() {
        val code = widgetInfo?.widgetCode
        if (code != WidgetType.Super_Smart_Purple_46.code && code != WidgetType.Super_Simple_MoonNight_46.code) return

        widgetDetailLocationHelper.requestLocation(
            { location ->
                widgetView?.loadWeather(location)
            },
            { errorRes ->
                // 定位失败时不做处理
            }
        )
    }
}
