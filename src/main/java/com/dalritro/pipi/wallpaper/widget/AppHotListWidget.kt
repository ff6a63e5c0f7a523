/*
 * A widget provider that relies on BaseAppWidget and only supplies a WidgetBean for the given id,
 * tagged with a decoded code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

/**
 * 包名：com.dalritro.pipi.wallpaper.widget
 */
class AppHotListWidget : BaseAppWidget() {
    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decode("")
        }
    }
}
