/*
 * RemoteViews widget whose only behaviour is a tap on the icon, which starts the launch intent
 * from NotificationIntentChecker; updateContent does nothing.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.NotificationIntentChecker

/**
 * RemoteViews 图标小部件：点击打开应用
 */
class IconRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getLayoutResId(): Int = 2

    override fun getPreviewLayoutId(): Int = 0

    override fun getDefaultInterval(): Int = 0

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_icon_widget)
    }

    override fun onDataChanged() {
        // The request code is appWidgetId + 2000, so widget 5 uses 2005, and each icon widget gets
        // its own PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on Android 12 and
        // newer unless mutability is declared.
        remoteViews.setOnClickPendingIntent(
            R.id.imgIcon,
            PendingIntent.getActivity(
                context,
                widgetBean.appWidgetId + 2000,
                NotificationIntentChecker.getLaunchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    override fun updateContent() {}
}
