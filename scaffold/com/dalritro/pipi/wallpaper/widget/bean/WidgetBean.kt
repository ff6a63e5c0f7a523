package com.dalritro.pipi.wallpaper.widget.bean

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean

class WidgetBean {
    var customBean: WidgetCustomBean? = null
}
