package com.dalritro.pipi.wallpaper.widget

object MyAppWidgetHelper {
    fun getLunarDateText(): String = TODO()
}
