package com.dalritro.pipi.wallpaper.widget

import android.app.Activity

object WidgetPopHelper {
    fun showPop(activity: Activity) {}
}
