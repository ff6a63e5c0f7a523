/*
 * Drives a home-screen widget that shows the time, the date with weekday, battery and storage
 * gauges, Wi-Fi, mobile data and Bluetooth states, and the device maker and model. System update
 * callbacks all call the companion's updateWidget. That method gathers the readings from
 * MyAppWidgetHelper and DeviceUtils into a single RemoteViews, attaches the tap action and pushes
 * it to every instance. The number 4 is added to and removed from the helper's registry as the
 * first instance appears and the last disappears.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.versatile.bbzmtb.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

/**
 * Implementation of App Widget functionality.
 */
class AppWidget4 : AppWidgetProvider() {

    /**
     * updateWidget ignores the id and updates all instances, so a batch of n ids rebuilds and
     * pushes the same content n times.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * Paired with onDisabled: the helper holds the number 4 only while at least one instance of
     * this widget is placed.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(4)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(4)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }


    companion object {
        @JvmField
        val label = StringDecoder.decode("")

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget4)
            // 时间、日期
            val now = Date()
            // Local formatter instances avoid sharing a SimpleDateFormat across threads, and
            // Locale.CHINA fixes any localized names in the output.
            val timeStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)
            val day = TimeUtils.getChineseWeek(now)
            views.setTextViewText(com.versatile.bbzmtb.R.id.tvTime, timeStr)
            views.setTextViewText(com.versatile.bbzmtb.R.id.tvDate, "$dateStr $day")

            // 电量
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            // A battery level of 42 is rendered as the decoded prefix followed by "42%", and the
            // progress bar is set to 42 out of 100.
            views.setTextViewText(R.id.tvChargeNum, StringDecoder.decode("") + "$batteryLevel%")
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbCharge, 100, batteryLevel, false)

            // 空间
            val storageSize = MyAppWidgetHelper.getAvailableStorageSize()
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvStorageNum, StringDecoder.decode("") + storageSize)
            // The bar uses the used-storage percentage, so a fuller disk gives a longer bar even
            // though the text shows the free size.
            views.setProgressBar(com.dalritro.pipi.wallpaper.R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)

            // WiFi
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))

            // 移动数据
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDataSwitch, if (MyAppWidgetHelper.isMobileDataAvailable()) StringDecoder.decode("") else StringDecoder.decode(""))

            // 蓝牙
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))

            // 手机型号
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvModel, "${DeviceUtils.getManufacturer()} ${MyAppWidgetHelper.getDeviceModel()}")

            // This must run before updateAppWidget, because only the views as they stand at the
            // push reach the host.
            bindClick(context, views)

            AppWidgetManager.getInstance(context)
                .updateAppWidget(ComponentName(context, AppWidget4::class.java), views)
        }

        private fun bindClick(context: Context, remoteViews: RemoteViews) {
            // This widget passes its own number 4 and the value 10004, so its tap binding stays
            // distinct from those of the other widget classes.
            MyAppWidgetHelper.setClickIntent(
                context,
                4,
                StringDecoder.decode(""),
                10004,
                remoteViews,
                R.id.rootView
            )
        }
    }
}
