// Temporary scaffold for WidgetInfoBean (widgets, A05).
package com.dalritro.pipi.wallpaper.widget.bean

class WidgetInfoBean {
    var widgetCode: String? = null
    var widgetCategory: String? = null
}
