/*
 * Quick-entry widget provider. EventType gives each click target a code from 1 to 6, and
 * createWidgetBean gives each new WidgetBean the widget id and a fixed code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

/**
 * 快捷入口小部件（专题、历史、搜索、收藏、换一张）
 */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6)
    }

    override fun createWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            code = StringDecoder.decode("")
        }
    }
}
