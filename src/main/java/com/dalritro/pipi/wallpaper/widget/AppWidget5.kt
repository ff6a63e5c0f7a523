/*
 * Draws a widget with the current time, the date with weekday and lunar text, a battery gauge and
 * storage figures. Enabling and disabling register or remove widget number 5 with
 * MyAppWidgetHelper. Update broadcasts call refresh, which builds the RemoteViews from one
 * captured Date and the helper's readings, attaches the root tap and pushes the result to every
 * instance.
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

class AppWidget5 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    /**
     * widgetId is never read, because refresh targets the provider's ComponentName, which already
     * covers every placed instance.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (widgetId in appWidgetIds) {
        }
    }

    /**
     * Calling super is what routes the update, enable, disable and delete broadcasts to the
     * callbacks above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    companion object {
        @JvmField
        val tag: String = StringDecoder.decode("")

        /**
         * Passes widget number 5 and code 10005 to the helper; the underscore is only a digit
         * separator, and the sibling widgets use 10006 to 10008.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                5,
                StringDecoder.decode(""),
                1_0005,
                views,
                R.id.rootView
            )
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget5)
            // The time, date and weekday all come from one Date, so they cannot fall on different
            // sides of a minute or midnight.
            val now = Date()
            val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val weekStr = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeStr)
            views.setTextViewText(R.id.tvDate, "$dateStr $weekStr ${MyAppWidgetHelper.getLunarDateText()}")

            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            // The maximum is 100, so a level of 57 shows "57%" and fills 57 of 100 steps; false
            // keeps the bar determinate.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${MyAppWidgetHelper.getAvailableStorageSize()}")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            bindRootClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget5::class.java), views
            )
        }
    }
}
