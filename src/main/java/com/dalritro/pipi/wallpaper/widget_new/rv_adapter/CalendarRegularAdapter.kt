/*
 * Builds and pushes the RemoteViews for a calendar widget. It picks one of two layouts by widget
 * code, fills in the weekday and lunar date text, and applies either the configured text colour or
 * the default one. It then draws a background ImageView into a rounded bitmap and attaches a click
 * intent. bindWidget stores the Context and calls refresh; refresh can run again later from the
 * main-thread event handler, and it returns without updating while no Context has been stored.
 * refresh reads the inherited widgetInfo each time, not the bindWidget parameter.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 常规日历1
 */
class CalendarRegularAdapter(widgetId: Int, widgetConfig: ResourceConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetConfig, false) {
    /**
     * Kept from bindWidget so that refresh can run from onDeviceStatusChangeMsg, which receives no
     * Context; it stays null until the first bind.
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
        // The inherited widgetInfo is used because refresh takes no arguments when the event
        // handler calls it.
        val widgetConfig = widgetInfo

        val context = context ?: return
        // When parsing yields null, the type's default config is used, so the fields below always
        // read from a non-null config.
        val config =
            widgetConfig.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.create(widgetConfig.code)
        val defaultConfig = CalendarCustomConfig.create(widgetConfig.code)
        // Only the Calendar_Regular_1 code gets the non_mainstream_red layout; every other code,
        // including an unknown one, gets the cute_clouds layout.
        val remoteViews = if (widgetConfig.code == WidgetType.Calendar_Regular_1.code) {
            createRemoteViews(context, R.layout.layout_widget_non_mainstream_red_22)
        } else {
            createRemoteViews(context, R.layout.layout_widget_cute_clouds_22)
        }
        remoteViews.setTextViewText(
            R.id.textClock2,
            WidgetUtils.getWeekdayName()
        )
        remoteViews.setTextViewText(
            R.id.textClock4,
            MyAppWidgetHelper.getLunarDateText()
        )
        // A colour flagged disable is replaced by the default config's colour, and that one colour
        // is then applied to all four text views.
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
        val layoutParams = WidgetUtils.buildLayoutParams(context, widgetConfig)
        // This ImageView is created locally and never added to a layout; it is sized with the
        // width and height from buildLayoutParams and handed to captureRoundedBitmap.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            this.layoutParams = layoutParams
        }

        // 加载自定义背景，失败时使用默认背景
        BackgroundColorHelper.applyBackground(
            context, imageView, config.backgroundColor,
            onFallback = { imageView.setImageResource(defaultConfig.backgroundColor.resId) }
        )
        // RemoteViews cannot carry an ordinary view instance, so the background goes to ivBg as a
        // bitmap, with the configured alpha.
        remoteViews.setImageViewBitmap(
            com.versatile.bbzmtb.R.id.ivBg, WidgetUtils.captureRoundedBitmap(
                imageView,
                layoutParams.width,
                layoutParams.height,
                alpha = config.alpha
            )
        )
        val detailPendingIntent = getDetailPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            detailPendingIntent
        )
        // The manager is fetched here because refresh also runs from the event handler, where none
        // is passed in.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Runs on the main thread and refreshes only when the event's status contains the decoded
     * marker; before any bind it does nothing, because refresh finds no Context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(r:DeviceStatusEvent) {
        if(r.status.contains(StringDecoder.decode(""))){
            refresh()
        }
    }
}
