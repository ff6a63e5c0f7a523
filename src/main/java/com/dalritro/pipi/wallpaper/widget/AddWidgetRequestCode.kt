/*
 * Request codes used when adding a home-screen widget, each exposing its lowercase enum name as
 * des.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * 应用请求添加桌面小部件时的请求码，AddWidgetReceiver 按它记录添加结果
 */
enum class AddWidgetRequestCode(val code: Int) {
    PUSH(3001),
    ICON(3002),
    QUICK_ENTRY(3003),
    WEEK(3004);

    val des: String
        get() = name.lowercase()
}
