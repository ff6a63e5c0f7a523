/*
 * Draws a time and date-with-weekday widget and keeps widget number 6 registered with
 * MyAppWidgetHelper while it is enabled. onUpdate calls refresh, which formats one Date, binds the
 * root tap and updates every instance through the provider's ComponentName. refresh is on the
 * companion object, so other code can redraw without a system broadcast.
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

class AppWidget6 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(6)
    }

    /**
     * The id is unused, because each refresh call already redraws all instances.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (i in appWidgetIds) {
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (i in appWidgetIds) {
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val tag: String = StringDecoder.decode("")

        /**
         * Code 10006 (10_006) keeps this tap separate from those of the sibling widgets.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                6,
                StringDecoder.decode(""),
                1_0006,
                views,
                R.id.rootView
            )
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget6)
            // Capturing the Date once keeps the time and date lines consistent.
            val now = Date()
            val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val weekStr = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeStr)
            // The date and the weekday are joined by a space; unlike AppWidget5, this widget adds
            // no lunar text or device readings.
            views.setTextViewText(R.id.tvDate, "$dateStr $weekStr")

            bindRootClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget6::class.java), views
            )
        }
    }
}
