/*
 * Builds the RemoteViews for a clock widget in a single bind pass. It chooses the Clock_Kulomi_42
 * layout or the 22 layout by code, then colours the text with the configured or default colour. It
 * sets a 12 or 24 hour format on the clock view, renders the background to a rounded bitmap and
 * attaches a click intent. The class keeps no state and has no event handler, so the widget
 * changes only when bindWidget runs, and it uses the AppWidgetManager passed in.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetAdapter
import unnamed.StringDecoder
import unnamed.ResourceConfigEntity
import unnamed.WidgetInfo
import unnamed.WidgetUtils

/**
 * 时钟-库洛米
 */
class ClockKulomiAdapter(widgetId: Int, widgetConfig: ResourceConfigEntity) :
    BaseWidgetAdapter(widgetId, widgetConfig, false) {
    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        host: WidgetInfo,
        widgetConfig: ResourceConfigEntity
    ) {
        // A null parse result falls back to the default config for this code, so config is never
        // null below.
        val config =
            widgetConfig.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.create(widgetConfig.code)
        val defaultConfig = ClockCustomConfig.create(widgetConfig.code)
        val remoteViews = if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
            createRemoteViews(context, R.layout.layout_widget_clock_kulomi_42_1)
        } else {
            createRemoteViews(context, R.layout.layout_widget_clock_kulomi_22_1)
        }
        // A text colour flagged disable is swapped for the default config's colour.
        val textColor = if (config.textColor.disable) {
            defaultConfig.textColor
        } else {
            config.textColor
        }
        val textColorType1 = textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColorType1)
        remoteViews.setTextColor(R.id.text1, textColorType1)
        remoteViews.setTextColor(R.id.text2, textColorType1)

        // The three extra views are coloured only for the Clock_Kulomi_42 code; for any other code
        // only textClock1, text1 and text2 get the colour.
        if (widgetConfig.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColorType1)
            remoteViews.setTextColor(R.id.textClock3, textColorType1)
            remoteViews.setTextColor(R.id.text3, textColorType1)
        }

        // is24HourFormat selects one of two encoded format strings, and setCharSequence then
        // applies that format to textClock1 by calling the setter named by the decoded string.
        val format = StringDecoder.decode(if (config.is24HourFormat) { "" } else { "" })
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decode(""), format)

        // The ImageView is sized from buildLayoutParams so that the captured bitmap gets the same
        // width and height.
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

        // The background is sent as a bitmap because RemoteViews cannot hold the view itself;
        // config.alpha is applied during the capture.
        remoteViews.setImageViewBitmap(
            com.versatile.bbzmtb.R.id.ivBg, WidgetUtils.captureRoundedBitmap(
                imageView,
                layoutParams.width,
                layoutParams.height,
                alpha = config.alpha
            )
        )
        // Tapping anywhere on rootView fires the intent that getDetailPendingIntent builds for
        // this widgetId.
        val detailPendingIntent = getDetailPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(
            com.versatile.bbzmtb.R.id.rootView,
            detailPendingIntent
        )
        // 调用 AppWidgetManager 实例来更新 AppWidget
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
