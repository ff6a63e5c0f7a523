/*
 * Acts as the shared home-screen widget receiver for every size. On update it draws each widget id
 * from the subclass's layout and sets the subclass's tap intent, then it hands the update to
 * NewAppWidgetManager. Enable, disable, delete and raw broadcasts are logged and forwarded to
 * NewAppWidgetManager, which holds the widget state.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager

import unnamed.Logger2
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * Appending javaClass gives each size subclass its own log tag.
     */
    private val TAG = StringDecoder.decode("") + javaClass
    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int

    abstract fun getClickPendingIntent(
        context: Context, appWidgetId: Int
    ): PendingIntent

    /**
     * A null context stops everything. A null id array skips drawing but still logs. A null
     * manager lets the views be built but never pushed.
     */
    private fun updateWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (context == null) return
        appWidgetIds?.forEach {
            RemoteViews(context.packageName, getLayoutId()).apply {
                // The tap target is the rootView id from the imported R, not the value from
                // getRootViewId.
                setOnClickPendingIntent(R.id.rootView, getClickPendingIntent(context, it))
                manager?.updateAppWidget(it, this)
            }
        }
        Logger2.log(
            TAG, "${StringDecoder.decode("")}${appWidgetIds?.joinToString(StringDecoder.decode(""))}" +
                    "${StringDecoder.decode("")}$manager"
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))
        // NewAppWidgetManager gets the removed ids so it can drop their stored records.
        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onDisable(context)
    }

    override fun onEnabled(context: Context) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onEnable(context)
    }


    override fun onReceive(context: Context?, intent: Intent?) {
        // super.onReceive dispatches to onUpdate, onDeleted and the other callbacks first, so
        // NewAppWidgetManager sees every broadcast after those callbacks have run.
        super.onReceive(context, intent)
        if (context == null) return
        if (intent == null) return

        NewAppWidgetManager.onReceive(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(
            TAG,
            "${StringDecoder.decode("")}${oldWidgetIds?.joinToString(StringDecoder.decode(""))}" +
                    "${StringDecoder.decode("")}${newWidgetIds?.joinToString(StringDecoder.decode(""))}"
        )
        // The restore is only logged here; the framework's default handling does the rest.
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        Logger2.log(TAG, StringDecoder.decode(""))
        Logger2.log(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        // Drawing happens before the context check, so updateWidgets applies its own null guard.
        // NewAppWidgetManager.onUpdate runs only after the default views are in place.
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
        if (context == null) return
        NewAppWidgetManager.onUpdate(context, appWidgetManager, appWidgetIds)
    }

}
