/*
 * Draws a home-screen widget showing the time, the date with weekday and lunar text, and battery
 * and storage figures with progress bars. refresh builds one RemoteViews and pushes it to all
 * instances of this provider at once. Because refresh lives in the companion, it can run without a
 * provider instance. Enabling and disabling the provider register and drop the number 1 with
 * MyAppWidgetHelper. The same number is passed to the click intent.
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

class AppWidget1 : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {

        // refresh targets the provider's ComponentName rather than appWidgetId, so every pass
        // updates all instances.
        for (appWidgetId in appWidgetIds) {
            refresh(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {

        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

    }

    override fun onEnabled(context: Context) {
        // Android calls onEnabled when the first instance is placed and onDisabled when the last
        // one is removed.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    companion object {
        @JvmField
        val EXTRA_REQUEST_CODE = StringDecoder.decode("")

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget1)

            // One Date feeds both formatters, so the time and date strings describe the same
            // instant.
            val date = Date()
            val hourMinuteString =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(date)
            val yearMonthDateString =
                SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(
                    date
                )

            val chineseWeek = TimeUtils.getChineseWeek(date)

            views.setTextViewText(R.id.tvTime, hourMinuteString)
            // The date text joins the formatted date, the Chinese weekday and the lunar text with
            // single spaces.
            views.setTextViewText(R.id.tvDate, "$yearMonthDateString $chineseWeek ${MyAppWidgetHelper.getLunarDateText()}")

            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            // For example, a level of 57 shows "57%" and fills the bar to 57 of a max of 100, with
            // indeterminate off.
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge,100,batteryLevel,false)

            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, "${MyAppWidgetHelper.getAvailableStorageSize()}")
            // The text shows available size, while the bar shows the used percentage out of 100.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage,100,MyAppWidgetHelper.getStorageUsedPercent(),false)

            bindRootClick(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            // updateAppWidget with a ComponentName replaces the views of every placed instance of
            // this provider.
            appWidgetManager.updateAppWidget(ComponentName(context, AppWidget1::class.java), views)
        }

        private fun bindRootClick(
            context: Context,
            views: RemoteViews
        ) {
            // The tap on rootView is wired with the number 1, which matches onEnabled and
            // onDisabled, along with a decoded string and 10001.
            MyAppWidgetHelper.setClickIntent(
                context, 1,StringDecoder.decode(""),
                10001, views, R.id.rootView
            )
        }
    }
}
