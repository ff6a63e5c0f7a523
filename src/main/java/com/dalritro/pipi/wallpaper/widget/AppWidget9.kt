/*
 * Builds this widget's view, makes a tap on its root view start an activity, and registers widget
 * kind 9 with MyAppWidgetHelper while any instance exists. onUpdate and outside callers both go
 * through updateWidget. It inflates the layout, has setClickIntent attach the pending intent, and
 * pushes the result to the provider's ComponentName. onEnabled and onDisabled pass the fixed
 * number 9, not the system-assigned widget ids.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.versatile.bbzmtb.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {

    companion object {
        @JvmField
        val prefsKey = StringDecoder.decode("")

        /**
         * Targets the provider's ComponentName rather than single ids, so one call replaces the
         * view of every instance of this widget.
         */
        fun updateWidget(context: Context) {

            val packageName = context.packageName
            val appWidgetView = RemoteViews(packageName, com.dalritro.pipi.wallpaper.R.layout.app_widget9).apply {
                // 设置点击intent
                setClickIntent(context, this)
            }

            AppWidgetManager.getInstance(context).run {
                updateAppWidget(
                    ComponentName(context, AppWidget9::class.java),
                    appWidgetView
                )
            }
        }

        /**
         * 私有方法：设置小部件的点击intent
         */
        private fun setClickIntent(context: Context, remoteView: RemoteViews) {
            val intent = Intent(StringDecoder.decode(""))
            intent.action = StringDecoder.decode(
                ""
            )
            intent.component = ComponentName(
                StringDecoder.decode(""),
                StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), true)
            // NEW_TASK is needed because the start comes from outside an activity; CLEAR_TOP
            // brings an existing instance of the target forward by clearing the activities above
            // it.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // With the fixed request code 10009 and FLAG_UPDATE_CURRENT, repeated calls reuse one
            // pending intent and overwrite its extras rather than creating new ones.
            val pendingIntent = PendingIntent.getActivity(
                context,
                10009,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteView.setOnClickPendingIntent(R.id.rootView, pendingIntent)
        }
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        // updateWidget ignores the id and refreshes every instance on each pass.
        for (appWidgetId in appWidgetIds) {
            //依次更新每个插件的数据
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        // onEnabled runs only when the first instance is placed and onDisabled only when the last
        // one is removed.
        MyAppWidgetHelper.addWidgetId(9);
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9);
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }
}
