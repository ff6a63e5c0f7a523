/*
 * Renders clock-dial home-screen widgets for one widget id. Each draw method inflates a full dial
 * layout off-screen, fills it through DialViewLogic, captures it as a bitmap and pushes that
 * bitmap in RemoteViews through AppWidgetManager. bindWidget must run first: it stores the Context
 * that every draw method needs, picks the draw method by widgetInfo.code, and registers a weather
 * query for the vintage and broken-screen codes. Weather results arrive through weatherListener
 * and device status changes through the EventBus handler, and both redraw with the cached context.
 * onRelease cancels the weather query for those two codes.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 表盘
 */
class DialViewAdapter(
    widgetId: Int,
    config: ResourceConfigEntity
) : BaseWidgetAdapter(widgetId, config) {

    /**
     * One instance shared by every draw method to fill the off-screen views before they are
     * captured.
     */
    private val dialLogic = DialViewLogic()
    /**
     * Stays null until bindWidget runs. Every draw method returns at once while it is null, so
     * weather results or device events that arrive before binding are dropped.
     */
    private var widgetContext: Context? = null

    /** 天气回调 */
    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        // The manager passes the id the result belongs to. Results for any other widget id are
        // ignored, so this adapter only redraws its own widget.
        override fun onResult(widgetId: Int, data: WeatherFetcher.LocationWeather) {
            if (this@DialViewAdapter.widgetId != widgetId) {
                return
            }
            // Chooses by the code of the constructor's ResourceConfigEntity, not widgetInfo.code,
            // and only the two weather dial codes redraw. The redraw does not use data; it reads
            // the cached result back from WeatherQueryManager.
            when (config.code) {
                WidgetType.XPanel_Dial_Vintage.code -> {
                    // 更新复古挂钟的天气
                    updateVintageWidget()
                }

                WidgetType.XPanel_Dial_Broken_Screen.code->{
                    //破面模式下更新
                    updateBrokenScreenWidget()
                }
            }
        }
    }

    /**
     * 手动刷新简约模式
     */
    private fun drawClockDialSimple() {
        // Without a context from bindWidget nothing is drawn or sent.
        val context = widgetContext ?: return

        // 1) 仍然用 inflate 生成完整 rootView
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_simple_22_1, null)

        // 2) 解析外观配置
        var config: ClockCustomConfig? = widgetInfo.parseConfig(ClockCustomConfig::class.java)

        // If the stored config cannot be parsed to ClockCustomConfig, a default built for this
        // widget code is used, so the appearance calls below always get a non-null config.
        if (config == null) config = ClockCustomConfig.create(widgetInfo.code)
        // 3) 填充内容
        dialLogic.refreshDial(rootView, context, widgetInfo)
        // The appearance steps must run after refreshDial and before the capture below, because
        // changes made to rootView after the bitmap is taken never reach the home screen.
        dialLogic.updateBackground(rootView, context, widgetInfo, config)
        dialLogic.updateAlpha(rootView, context, widgetInfo, config)
        dialLogic.updateTextColor(rootView, context, widgetInfo, config)

        // 4) 取得小尺寸 RemoteViews
        val remote = createRemoteViews(
            context,
            R.layout.layout_widget_dial_simple_22_1   // ← 22_1 版本！
        )

        // 5) 转 Bitmap 并塞进去
        val bmp = WidgetUtils.captureRoundedViewBitmap(rootView, widgetInfo)
        // The simple dial sends one rounded bitmap into ivBg of its 22_1 layout. Unlike the other
        // modes, it is not wrapped in the animation container.
        remote.setImageViewBitmap(R.id.ivBg, bmp)

        // Tapping anywhere on the root opens the detail intent for this widget id.
        remote.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId)
        )

        // 6) 单一根更新
        AppWidgetManager.getInstance(context)
            .updateAppWidget(widgetId, remote)
    }

    /**
     * 手动刷新破面
     */
    private fun updateBrokenScreenWidget() {
        // Without a context from bindWidget nothing is drawn or sent.
        val context = widgetContext ?: return

        // 1) 生成「完整」视图（所有 TextView / ImageView / 布局都在这里）
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)

        // 2) 解析外观配置
        var config = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()

        // 3) 填充表盘内容
        dialLogic.refreshDial(rootView, context, widgetInfo)

        // 4) 填充天气文字
        val weather = WeatherQueryManager.INSTANCE
            .getWeatherResult(widgetId)

        // The weather passed here is whatever the manager has cached for this id. On first bind
        // the query is registered only after this draw, so the first frame may have no result yet.
        // The listener redraws once a result arrives.
        dialLogic.updateTemperature(
            rootView, context, widgetInfo, config, weather
        )

        // 5) 捕获成 Bitmap
        val contentBmp = WidgetUtils.captureViewForWidget(rootView, widgetInfo)

        // 6) 创建“纯背景”模板，只含 id="bg" 的 ImageView
        val bgView = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null) // 只含背景

        // The background is drawn apart from the content. Its colour comes from
        // config.backgroundColor, and it is captured rounded with config.alpha, so the alpha
        // applies only to the background bitmap and not to the dial content.
        val bgImage = bgView.findViewById<ImageView>(R.id.bg)

        BackgroundColorHelper.applyBackgroundColor(
            context,
            bgImage,
            config.backgroundColor
        ) {} // 用完整 config

        // The content bitmap is captured without rounding and the background bitmap with rounding,
        // so the rounded shape comes from the background layer.
        val bgBmp = WidgetUtils.captureRoundedViewBitmap(
            view = bgImage,
            theme = widgetInfo,
            alpha = config.alpha
        )

        // 3) RemoteViews -- 单一根，里面两个 ImageView
        val smallRemote = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_broken_screen_clock_22_1                // ← 破面小布局
        ).apply {
            // Both bitmaps go into the same small layout: content into bg, background into ivBg.
            setImageViewBitmap(R.id.bg, contentBmp)
            setImageViewBitmap(R.id.ivBg, bgBmp)
            setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        }

        val animRemote = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_22    // 根 FrameLayout
        )
        // Clears the container's children before the small layout is added, so the applied
        // container holds only this one embedded layout.
        animRemote.removeAllViews(R.id.flAnimationContainer)

        // 将小图嵌进动画容器
        animRemote.addView(R.id.flAnimationContainer, smallRemote)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, animRemote)
    }

    /**
     * 手动刷新太空人
     */
    private fun updateTaikongrenWidget() {
        // Without a context from bindWidget nothing is drawn or sent.
        val context = widgetContext ?: return

        // 1) 生成完整表盘 rootView
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_taikongren_22_1, null)

        // 2) 填充内容
        dialLogic.refreshDial(rootView, context, widgetInfo)

        // 3) 小布局
        val smallRemote = createRemoteViews(
            context,
            R.layout.layout_widget_dial_taikongren_22_1   // ← 太空人小布局
        ).apply {
            // This dial parses no appearance config. Only refreshDial fills it, and the capture is
            // unrounded.
            setImageViewBitmap(R.id.ivBg, WidgetUtils.captureViewForWidget(rootView, widgetInfo))
            setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        }

        // 4) 统一容器内的 RemoteViews
        val animRemote = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_22    // 根 FrameLayout
        )
        animRemote.removeAllViews(R.id.flAnimationContainer)

        // 将小图嵌进动画容器
        animRemote.addView(R.id.flAnimationContainer, smallRemote)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, animRemote)
    }

    /**
     * 手动刷新复古模式
     */
    private fun updateVintageWidget() {
        val context = widgetContext ?: return

        // The vintage dial uses the 44_1 layouts and the 44 animation container, while the other
        // wrapped dials use 22.
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)

        // 读取 / 兜底配置
        val config = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()

        // 2) 填表盘内容（指针等）
        dialLogic.refreshDial(rootView, context, widgetInfo)

        // 3) 基础外观（透明度、文字颜色）
        dialLogic.updateAlpha(rootView, context, widgetInfo, config)
        dialLogic.updateTextColor(rootView, context, widgetInfo, config)

        // 4) 天气文本
        val weather = WeatherQueryManager.INSTANCE.getWeatherResult(widgetId)
        // The temperature is filled from the cached weather result, as in the broken-screen mode.
        // The redraw triggered by weatherListener reaches this line again with the newer cached
        // value.
        dialLogic.updateTemperature(rootView, context, widgetInfo, config, weather)

        // The trailing comma is only syntax. This layout receives the rounded capture in bg.
        val targetRemotes = createRemoteViews(
            context,
            R.layout.layout_widget_xpanel_vintage_clock_44_1,
        )
        targetRemotes.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.captureRoundedViewBitmap(rootView, widgetInfo)
        )
        targetRemotes.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId)
        )
        // The vintage layout is embedded into its container in the same way as the 22-sized dials.
        val animRemote = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_44    // 根 FrameLayout
        )
        animRemote.removeAllViews(R.id.flAnimationContainer)

        // 将小图嵌进动画容器
        animRemote.addView(R.id.flAnimationContainer, targetRemotes)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, animRemote)
    }

    /**
     * 手动刷新macaron模式
     */
    private fun updateMacaronWidget() {
        // Without a context from bindWidget nothing is drawn or sent. After that, this dial
        // follows the same steps as the taikongren dial.
        val context = widgetContext ?: return

        // 1) 生成**完整**表盘视图（含表针等全部子元素）
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_dial_macaron_22_1, null)

        // 2) 填充动态内容
        dialLogic.refreshDial(rootView, context, widgetInfo)

        // 3) 小布局
            val smallRemote = createRemoteViews(
            context,
            R.layout.layout_widget_dial_macaron_22_1
        ).apply {
            setImageViewBitmap(R.id.ivBg, WidgetUtils.captureViewForWidget(rootView, widgetInfo))
            setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        }

        // 4) 统一容器内的 RemoteViews
        val animRemote = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_22    // 根 FrameLayout
        )
        animRemote.removeAllViews(R.id.flAnimationContainer)

        // 将小图嵌进动画容器
        animRemote.addView(R.id.flAnimationContainer, smallRemote)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, animRemote)
    }


    //设备状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Each dial code has its own refresh rule. The simple dial code has no branch, so device
        // status events never redraw it, while the broken-screen dial redraws on every event
        // whatever its status holds.
        if (widgetInfo.code == WidgetType.XPanel_Dial_Macaron.code) {
            // 更新表盘-马卡龙
            if (event.status.contains(StringDecoder.decode(""))) {
                updateMacaronWidget()
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Taikongren.code) {
            // 更新表盘-太空人
            if (event.status.contains(StringDecoder.decode(""))) {
                updateTaikongrenWidget()
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code) {
            // 复古挂钟：三个状态键全部变化才刷新
            if (event.status.containsAll(
                    listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )) {
                updateVintageWidget()
            }
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // 破面模式：只要有设备状态变化就刷新
            updateBrokenScreenWidget()
        }
    }

    /**
     * The base release runs first.
     */
    override fun onRelease() {
        super.onRelease()
        // Only these two codes register a weather query in bindWidget, so only they cancel one.
        if(widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code){
            WeatherQueryManager.INSTANCE.cancelQuery(widgetId)
        }
    }

    /**
     * 首次创建或更新小部件，并绑定点击事件。
     * @param context 上下文，用于加载资源
     * @param appWidgetManager 桌面小部件管理器
     * @param info 小部件的基本信息
     * @param resourceConfig 小部件的资源配置
     */
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        info: WidgetInfo,
        resourceConfig: ResourceConfigEntity,

        ) {
        // 保存上下文用于更新
        widgetContext = context
        // 根据小部件代码刷新
        if (widgetInfo.code == WidgetType.XPanel_Dial_Macaron.code) {
            // 表盘马卡龙
            updateMacaronWidget()
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Taikongren.code) {
            // 表盘太空人
            updateTaikongrenWidget()
        } else if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code) {
            // 表盘 simple 模式
            drawClockDialSimple()
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code) {
            // 复古模式
            updateVintageWidget()
        } else if (widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // 破面模式
            updateBrokenScreenWidget()
        }


        // Drawing happens above before the query is registered, so the first frame uses any cached
        // result. The query then reports back through weatherListener, which redraws from the new
        // cached result. The weather config falls back to defaults when it cannot be parsed.
        if(widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // 读取天气配置
            val config = widgetInfo.parseConfig(ClockWeatherConfig::class.java)
                ?: ClockWeatherConfig()

            // 初始化天气查询
            WeatherQueryManager.INSTANCE.addRequest(
                widgetId,
                config.customArea.locationBean,
                config.customArea.dailyNum,
                weatherListener
            )
        }

    }
}
