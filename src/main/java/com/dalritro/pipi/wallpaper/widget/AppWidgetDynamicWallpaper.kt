/*
 * Keeps Widget4DynamicWallpaperManager's record of placed widget ids in step with the host. Every
 * id in an update is added, and every deleted id is looked up by name and then removed. One
 * deletion event then goes to EventTracker, and each callback writes a log tag first.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 *  描述：动态壁纸插件
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray
    ) {
        Tag.infoTag(StringDecoder.decode(""));
        //循环添加插件id
        for (appWidgetId in appWidgetIds) {
            Tag.infoTag(StringDecoder.decode("") + appWidgetId);
            // This runs for every id on every update, not only on first placement, so the manager
            // receives ids it was already given.
            Widget4DynamicWallpaperManager.addWidget(
                context,
                appWidgetId
            )
        }
    }

    override fun onEnabled(context: Context) {
        Tag.infoTag(StringDecoder.decode(""));

    }

    override fun onDisabled(context: Context) {
        Tag.infoTag(StringDecoder.decode(""));
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.infoTag(StringDecoder.decode(""))
        super.onReceive(context, intent)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.infoTag(StringDecoder.decode(""))
        // Only the name of the last id in appWidgetIds survives the loop. For an empty array it
        // stays "", and the deletion event is still logged with that empty content.
        var packageName = ""
        for (appWidgetId in appWidgetIds) {
            // The name is read before removeWidget is called for the same id.
            packageName = Widget4DynamicWallpaperManager.getWidgetName(appWidgetId)
            Widget4DynamicWallpaperManager.removeWidget(appWidgetId)
        }
        //上报插件删除
        EventTracker.logEvent(
            StringDecoder.decode(
                ""
            ),
            EventTracker.buildEvent(
                StringDecoder.decode(
                    ""
                ),
                StringDecoder.decode(
                    ""
                ),
                actionType = StringDecoder.decode(
                    ""
                ),
                content = packageName
            )
        )

    }
}
