package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

object Widget4DynamicWallpaperManager {
    fun initWidgets(context: Context) {}
    fun updateWidgets(context: Context, bean: WidgetBean) {}
}
