/*
 * Renders a clock widget by turning the saved ClockCustomConfig into a new RemoteViews and pushing
 * it to the AppWidgetManager under this adapter's widgetId. There are two layouts, and the widget
 * code picks one. A second default config built from the same code backs up a disabled text colour
 * and the background image. Text colour, a weekday image and a time string are set directly on the
 * RemoteViews. The background is first set on an off-screen ImageView, then captured into a
 * bitmap.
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
import java.util.Calendar

class ClockVitalityAdapter(
    appWidgetId: Int,
    widgetInfo: ResourceConfigEntity
) : BaseWidgetAdapter(appWidgetId, widgetInfo, false) {

    override fun bindWidget(
        context: Context, appWidgetManager: AppWidgetManager, remoteViews: WidgetInfo,
        widgetInfo: ResourceConfigEntity
    ) {
        // When parseConfig returns null, the defaults for this widget code take its place, so
        // config is never null below. reserveConfig is always built from defaults, so fallbacks
        // stay available even when a saved config was parsed.
        var config = widgetInfo.parseConfig(ClockCustomConfig::class.java)
        if (config == null) {
            config =
                ClockCustomConfig.create(widgetInfo.code)
        }
        /*兜底的配置*/
        val reserveConfig =
            ClockCustomConfig.create(widgetInfo.code)
        // Only the exact Clock_Vitality_42 code selects the _42 layout; every other code,
        // including Clock_Vitality_22, gets the _22 layout.
        val layoutId = if (widgetInfo.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val renderRemoteViews = createRemoteViews(context, layoutId)
        // 设置文本颜色
        val textColor =
            if (config.textColor.disable) reserveConfig.textColor else config.textColor
        // If the user's text colour is marked disabled, the default colour is used instead, and
        // that one colour goes to every clock text view.
        renderRemoteViews.setTextColor(R.id.textClock1, textColor.color)
        renderRemoteViews.setTextColor(R.id.textClock2, textColor.color)
        renderRemoteViews.setTextColor(R.id.textClock3, textColor.color)
        if (widgetInfo.code == WidgetType.Clock_Vitality_22.code) {
            renderRemoteViews.setTextColor(R.id.textClock3, textColor.color)
        }
        // 设置日历
        val calendar = Calendar.getInstance()


        // The resource name ends with java.util.Calendar's DAY_OF_WEEK, which runs from 1 for
        // Sunday to 7 for Saturday, so on a Tuesday the suffix is 3.
        val resourceId = context.resources.getIdentifier(
            StringDecoder.decode("") + calendar.get(Calendar.DAY_OF_WEEK),
            StringDecoder.decode(""),
            context.packageName
        )
        // getIdentifier returns 0 when no resource has that name, and the weekday image is then
        // left as the layout has it.
        if (resourceId != 0)     renderRemoteViews.setImageViewResource(
            R.id.ivWeekDay,
            resourceId
        )
        // 设置时间
        val time =
            if (this.widgetInfo.code == WidgetType.Clock_Vitality_22.code) {
                // The time string comes from one of four branches, chosen by the widget code and
                // the 24-hour flag.
                StringDecoder.decode(if (config.is24HourFormat) "" else "")
            } else {
                StringDecoder.decode(if (config.is24HourFormat) "" else "")
            }
        renderRemoteViews.setCharSequence(
            R.id.textClock2,
            StringDecoder.decode(""),
            time
        )
        renderRemoteViews.setCharSequence(
            R.id.textClock2,
            StringDecoder.decode(""),
            time
        )

        // These layout params set the off-screen ImageView's size, and their width and height also
        // size the captured bitmap, so the two always match.
        val layoutParams = WidgetUtils.buildLayoutParams(context, widgetInfo)
        val bitmap = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.layoutParams = layoutParams

            // The trailing lambda puts the default config's background resource on this same view,
            // as the fallback for the configured background.
            BackgroundColorHelper.loadBackground(
                context, this, config.backgroundColor
            ) {
                this.setImageResource(
                    reserveConfig.backgroundColor.resId
                )
            }

        }
        // The ImageView is rendered to a bitmap at the layout-param size with config.alpha passed
        // in, and that bitmap replaces ivBg's image.
        renderRemoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetUtils.captureRoundedBitmap(
                bitmap, layoutParams.width, layoutParams.height, alpha = config.alpha
            )
        )
        // Tapping anywhere on rootView fires the detail PendingIntent for this widgetId.
        renderRemoteViews.setOnClickPendingIntent(
            R.id.rootView,
            getDetailPendingIntent(context, widgetId) //此处为部件详情的pendingIntent
        )
        // Everything is set on renderRemoteViews before this single update call, which sends the
        // whole layout to the home screen.
        appWidgetManager.updateAppWidget(
            widgetId,
            renderRemoteViews
        )

    }
}
