package com.dalritro.pipi.wallpaper.widget.bean

import java.io.Serializable

class WidgetBean : Serializable {
    var name: String? = null
    var coverUrl: String? = null
}
