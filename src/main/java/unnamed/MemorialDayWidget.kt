/*
 * Renders a memorial-day widget. It inflates a preview view, lets MemorialDayViewLogic fill in the
 * texts, background, text colour and background alpha from the widget's config, captures the view
 * as a rounded bitmap, and pushes that bitmap into RemoteViews. bindWidget stores the context and
 * renders once, and a main-thread device status event with the matching decoded value renders
 * again. Three 42 codes choose the larger layouts, and every other code uses the 22 ones.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 纪念日小组件
 */
class MemorialDayWidget(appWidgetId: Int, widgetInfo: ResourceConfigEntity) :
    BaseWidgetAdapter(appWidgetId, widgetInfo) {

    private val viewLogic = MemorialDayViewLogic()
    private var context: Context? = null

    /** 订阅器件状态改变事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Every matching entry triggers a full redraw, so duplicate entries redraw more than once.
        event.status.forEach { t ->
            if (t == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    /** 更新小组件显示 */
    private fun updateWidget() {
        val ctx = context ?: return
        
        // 获取配置
        var config: MemorialDayConfig? = widgetInfo.parseConfig(MemorialDayConfig::class.java)
        // When the stored config cannot be parsed into a MemorialDayConfig, a config built from
        // the widget code is used instead.
        if (config == null) {
            config = MemorialDayConfig.createByCode(widgetInfo.code)
        }
        
        // This code-based config is built even when parsing succeeds; updateBackground receives it
        // alongside the user's config.
        val defaultConfig = MemorialDayConfig.createByCode(widgetInfo.code)

        // 加载预览布局
        val previewLayoutRes = when (widgetInfo.code) {
            // For example, Memorial_Love_42's code selects the 42 preview here and the 42 remote
            // layout below. Both when blocks must list the same codes so that the preview matches
            // the host layout.
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Birthday_42.code -> R.layout.view_widget_memorial_day_custom_42_1
            else -> R.layout.view_widget_memorial_day_custom_22_1
        }
        
        val inflater = LayoutInflater.from(ctx)
        val previewView = inflater.inflate(previewLayoutRes, null)

        // 更新视图内容
        viewLogic.updateTexts(previewView, ctx, config)
        viewLogic.updateBackground(previewView, ctx, config, defaultConfig)
        viewLogic.updateTextColor(previewView, ctx, config)
        viewLogic.updateBackgroundAlpha(previewView, ctx, config)

        // 渲染为Bitmap
        val widgetView = WidgetUtils.captureRoundedViewBitmap(previewView, widgetInfo)

        // 加载RemoteViews
        val layoutRes = when (widgetInfo.code) {
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Birthday_42.code -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(ctx, layoutRes)

        // 设置视图
        remoteViews.setImageViewBitmap(R.id.bg, widgetView)
        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(ctx, widgetId))

        // 更新
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, remoteViews)
    }

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, hostInfo: WidgetInfo, resourceConfig: ResourceConfigEntity) {
        this.context = context
        updateWidget()
    }
}
