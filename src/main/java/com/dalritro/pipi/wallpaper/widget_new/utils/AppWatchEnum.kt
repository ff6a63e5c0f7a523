/*
 * Holds one watch-face style. resName is the constant name, "Default".
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 仿 iOS 面板的表盘样式
 */
enum class AppWatchEnum(val resId: Int) {
    Default(R.mipmap.ic_widget_app_watch_default);

    val resName: String
        get() = name
}
