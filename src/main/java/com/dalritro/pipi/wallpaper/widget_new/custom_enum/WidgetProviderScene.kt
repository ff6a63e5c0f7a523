/*
 * Lists the scenes an editing view can be used in; only the widget detail scene so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 编辑视图所在的场景
 */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
