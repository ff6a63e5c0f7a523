package com.dalritro.pipi.wallpaper.widget_new

import android.content.Context

object NewAppWidgetManager {
    fun initial(context: Context) {}
}
