/*
 * Looks up the ids of the AppWidgetDynamicWallpaper widgets on the home screen and, if there are
 * any, broadcasts the standard widget update action with those ids.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper

/**
 * 让桌面上的推送（动态壁纸）小部件重新走一次 onUpdate
 */
object PushWidgetManager {
    fun showPushWidget(context: Context) {
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, AppWidgetDynamicWallpaper::class.java))
        if (ids.isEmpty()) return
        // The explicit component sends the intent only to this provider; AppWidgetProvider reads
        // the id array from the extra and passes it to onUpdate.
        context.sendBroadcast(
            Intent(context, AppWidgetDynamicWallpaper::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        )
    }
}
