/*
 * Base provider that hands widget lifecycle events to NotificationIntentChecker. Subclasses supply
 * only createWidgetBean, which onUpdate calls once per id before passing the bean to
 * onWidgetUpdated. onEnabled and onDeleted forward to the checker, and onDisabled does nothing.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.NotificationIntentChecker

/**
 * 根据需求自行添加逻辑
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        for (appWidgetId in appWidgetIds) {
            // A new bean is requested for each id on every update pass.
            val widgetBean = createWidgetBean(appWidgetId)

            //更新Widget
            NotificationIntentChecker.onWidgetUpdated(context, widgetBean)
        }
    }


    override fun onEnabled(context: Context) {
        NotificationIntentChecker.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context) {
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {

        for (appWidgetId in appWidgetIds) {
            // Each deleted id is reported on its own, even when the host removes several at once.
            NotificationIntentChecker.onWidgetDeleted(context, appWidgetId)
        }
    }

    /**
     * Subclasses turn a system-assigned widget id into the WidgetBean that onUpdate passes to
     * NotificationIntentChecker.
     */
    abstract fun createWidgetBean(appWidgetId: Int): WidgetBean
}
