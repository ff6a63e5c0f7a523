/*
 * Gives the stack widget's collection a view factory built from the application context and the
 * request intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Intent
import android.widget.RemoteViewsService

import unnamed.WidgetRemoteViewsFactory

class GirdWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetRemoteViewsFactory(applicationContext, intent)
    }
}
