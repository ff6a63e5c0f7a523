/*
 * Fills a widget with time, date, weekday and lunar text, each in its own view, and keeps widget
 * number 7 registered with MyAppWidgetHelper between enable and disable. onUpdate calls refresh,
 * which builds the RemoteViews from one Date, binds the root tap and pushes the result to every
 * instance through the provider's ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.blankj.utilcode.util.TimeUtils
import com.versatile.bbzmtb.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget7 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(7)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(7)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val tag: String = StringDecoder.decode("")

        /**
         * Widget number 7 and code 10007 are paired here, matching the number passed to
         * addWidgetId and removeWidgetId.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                7,
                StringDecoder.decode(""),
                1_0007,
                views,
                R.id.rootView
            )
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget7)
            // The same Date instance feeds all three formatted fields.
            val now = Date()
            val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val weekStr = TimeUtils.getChineseWeek(now)

            // These ids come from the wallpaper R class, while rootView comes from the imported R.
            // Each id must name a view inside app_widget7.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightTime, timeStr)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightDate, dateStr)
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightWeek, weekStr)
            // The lunar text gets its own view here, whereas AppWidget5 appends it to the date
            // line.
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvAppWeightCalendar, MyAppWidgetHelper.getLunarDateText())

            bindRootClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget7::class.java), views
            )
        }
    }
}
