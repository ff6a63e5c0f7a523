/*
 * Shows how many days remain in the lunar year beside today's date. The widget keeps number 8
 * registered with MyAppWidgetHelper between enable and disable. onUpdate calls refresh, which
 * fills both views, binds the root tap and updates every instance through the provider's
 * ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.versatile.bbzmtb.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(8)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The id is ignored, and one refresh call redraws all instances.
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
         * Code 10008 pairs with widget number 8.
         */
        private fun bindRootClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                8,
                StringDecoder.decode(""),
                1_0008,
                views,
                R.id.rootView
            )
        }

        fun refresh(context: Context) {
            val views = RemoteViews(context.packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget8)
            val now = Date()
            val dateStr = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA).format(now)

            // The helper's count is shown as plain digits, so a count of 42 appears as "42".
            views.setTextViewText(com.dalritro.pipi.wallpaper.R.id.tvDay, MyAppWidgetHelper.getRemainingLunarYearDays().toString())
            views.setTextViewText(R.id.tvDate, dateStr)

            bindRootClick(context, views)
            AppWidgetManager.getInstance(context).updateAppWidget(
                ComponentName(context, AppWidget8::class.java), views
            )
        }
    }
}
