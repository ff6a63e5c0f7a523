/*
 * The two theme styles a widget can use.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 小组件主题风格
 */
enum class WidgetTheme {
    THEME1,
    THEME2
}
