package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import com.blankj.utilcode.util.SPUtils
import org.robolectric.Shadows.shadowOf

/** The dynamic wallpaper widget, placed as the system places it, keeps its id list under the app's shared hidden preference key. */
object DynamicWallpaperWidgetData {

    fun place(context: Context, id: Int) {
        val manager = AppWidgetManager.getInstance(context)
        shadowOf(manager).bindAppWidgetId(id, ComponentName(context, AppWidgetDynamicWallpaper::class.java))
        AppWidgetDynamicWallpaper().onUpdate(context, manager, intArrayOf(id))
    }

    /** Its manager keeps the placed widgets in memory from one test to the next: remove them, and the preferences. */
    fun remove(context: Context, vararg ids: Int) {
        AppWidgetDynamicWallpaper().onDeleted(context, ids)
        SPUtils.getInstance().clear()
    }
}
