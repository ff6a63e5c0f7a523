/*
 * Binds the new_widget_default_4_4 layout and a tap action to one widget size.
 * BaseAppWidgetProvider uses these overrides when it builds each instance's RemoteViews.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

import unnamed.StringDecoder

class AppWidget44Provider : BaseAppWidgetProvider() {
    override fun getLayoutId(): Int {
        return R.layout.new_widget_default_4_4
    }



    override fun getRootViewId(): Int {
        return com.versatile.bbzmtb.R.id.rootView
    }

    override fun getClickPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is the widget id plus 1000 (id 5 gives 1005), so each instance gets a
        // distinct PendingIntent that carries its own id.
        return PendingIntent.getActivity(context, appWidgetId + 1000,
            AppWidgetSelectAct.createIntent(context, appWidgetId, StringDecoder.decode("")),
            PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
