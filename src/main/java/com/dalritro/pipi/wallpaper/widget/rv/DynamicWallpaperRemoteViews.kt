/*
 * RemoteViews widget that shows a pushed wallpaper. onDataChanged reads the WidgetBean's
 * customBean and makes a tap on the image open MyLauncherActivity, carrying that data as JSON plus
 * a widget flag. It then paints the background colour and image. updateContent does nothing, so
 * all drawing happens when the data changes.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper

/**
 * RemoteViews 动态壁纸小部件：画出推送下发的背景图与背景色，点击按推送的目标页打开应用
 */
class DynamicWallpaperRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getLayoutResId(): Int = 4

    override fun getPreviewLayoutId(): Int = 0

    override fun getDefaultInterval(): Int = 0

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper_widget)
    }

    override fun onDataChanged() {
        val customBean = widgetBean.customBean
        val intent = Intent(context, MyLauncherActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(StringDecoder.decode(""), GsonUtils.toJson(customBean))
            .putExtra(WidgetIntentHelper.EXTRA_KEY, true)
        // The request code is appWidgetId + 3000, so widget 7 uses 3007, and each widget gets its
        // own PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching earlier intent.
        remoteViews.setOnClickPendingIntent(
            R.id.imgWallpaper,
            PendingIntent.getActivity(
                context, widgetBean.appWidgetId + 3000, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // The click intent is set before this return, so the widget opens the launcher even
        // without pushed data.
        if (customBean == null) return
        // Color.parseColor throws on a colour string it cannot parse; the empty catch then leaves
        // the background as it was, and the image still loads.
        try {
            remoteViews.setInt(R.id.imgWallpaper, "setBackgroundColor", Color.parseColor(customBean.backgroundColor))
        } catch (e: Exception) {
        }
        // An empty backgroundImage falls back to the first entry of imageArrList, or null when
        // that list is empty.
        loadRemoteBitmap(customBean.backgroundImage.ifEmpty { customBean.imageArrList.firstOrNull() }, R.id.imgWallpaper, 2)
    }

    override fun updateContent() {}
}
