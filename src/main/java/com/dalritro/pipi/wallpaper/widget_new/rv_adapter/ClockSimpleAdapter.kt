/*
 * Builds and pushes the RemoteViews for a simple clock widget that comes in three layouts chosen
 * by widget code. It colours the text views, writes a month and day line for the 44 and 22
 * layouts, and sets a 12 or 24 hour format on textClock3. It then renders the background to a
 * rounded bitmap and attaches a click intent. bindWidget stores the Context and calls refresh, and
 * the main-thread event handler can call refresh again later; without a stored Context refresh
 * returns without updating. refresh always reads widgetInfo instead of the bind parameter.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import java.util.Calendar
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.DateFormatter
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 简约时钟
 */
class ClockSimpleAdapter(widgetId: Int, widgetConfig: ResourceConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetConfig, false) {
    /**
     * Set by bindWidget so that refresh can run from the event handler, which has no Context; null
     * until the first bind.
     */
    private var context: Context? = null

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        host: WidgetInfo,
        widgetConfig: ResourceConfigEntity
    ) {
        this.context = context;
        refresh()
    }

    private fun refresh() {
        // widgetInfo is read here because refresh has no parameters when the event handler invokes
        // it.
        val widgetConfig = widgetInfo

        // Returns without touching the widget if bindWidget has not yet stored a Context.
        val context = context ?: return
        val config =
            widgetConfig.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(widgetConfig.code)
        val defaultConfig = ClockCustomConfig.create(widgetConfig.code)
        // Clock_Simple_42 and Clock_Simple_44 each get their own layout; every other code falls
        // through to the 22 layout.
        val remoteViews = if (widgetConfig.code == WidgetType.Clock_Simple_42.code) {
            createRemoteViews(context, R.layout.layout_widget_clock_simple_42_1)
        } else if (widgetConfig.code == WidgetType.Clock_Simple_44.code) {
            createRemoteViews(context, R.layout.layout_widget_clock_simple_44_1)
        }  else {
            createRemoteViews(context, R.layout.layout_widget_clock_simple_22_1)
        }
        // When the configured colour is flagged disable, the default config's colour is used for
        // all four clock views.
        val textColor = if (config.textColor.disable) {
            defaultConfig.textColor
        } else {
            config.textColor
        }
        val textColorType2 = textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColorType2)
        remoteViews.setTextColor(R.id.textClock2, textColorType2)
        remoteViews.setTextColor(R.id.textClock3, textColorType2)
        remoteViews.setTextColor(R.id.textClock4, textColorType2)

        // The date line is written for every code except Clock_Simple_42, so both the 44 and the
        // 22 layouts show it on text2.
        if (widgetConfig.code != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, textColorType2)
            // Calendar.MONTH counts from zero, so 1 is added: in March get returns 2, and 3 is
            // passed to DateFormatter.format.
            val month = DateFormatter.format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val day = DateFormatter.format(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            // The month and day texts are joined with the decoded separator string between them.
            remoteViews.setTextViewText(R.id.text2, "$month${StringDecoder.decode("")}$day")
        }

        // is24HourFormat picks one of two encoded formats, which setCharSequence applies to
        // textClock3 by calling the setter named by the decoded string.
        val format = StringDecoder.decode(if (config.is24HourFormat) { "" } else { "" })
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
        // The ImageView gets the widget's computed size so that the captured background matches
        // it.
        val layoutParams = WidgetUtils.buildLayoutParams(context, widgetConfig)
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            this.layoutParams = layoutParams
        }

        // 加载自定义背景，失败时使用默认背景
        BackgroundColorHelper.applyBackground(
            context, imageView, config.backgroundColor,
            onFallback = { imageView.setImageResource(defaultConfig.backgroundColor.resId) }
        )
        // The background reaches ivBg as a bitmap because RemoteViews can only carry simple
        // values; config.alpha is applied during the capture.
        remoteViews.setImageViewBitmap(
            com.versatile.bbzmtb.R.id.ivBg, WidgetUtils.captureRoundedBitmap(
                imageView,
                layoutParams.width,
                layoutParams.height,
                alpha = config.alpha
            )
        )
        // The click intent is built for this widgetId and bound to rootView, so a tap anywhere on
        // the widget fires it.
        val detailPendingIntent = getDetailPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            detailPendingIntent
        )
        // 调用 AppWidgetManager 实例来更新 AppWidget
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread and calls refresh only when the event's status contains the decoded
     * marker, so other status changes leave the widget as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r:DeviceStatusEvent) {
        if(r.status.contains(StringDecoder.decode(""))){
            refresh()
        }
    }
}
