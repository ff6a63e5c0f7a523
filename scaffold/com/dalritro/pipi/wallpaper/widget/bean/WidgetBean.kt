package com.dalritro.pipi.wallpaper.widget.bean

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable

class WidgetBean : Serializable {
    var name: String? = null
    var coverUrl: String? = null
    var customBean: WidgetCustomBean? = null
}
