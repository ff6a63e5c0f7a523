package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import java.io.Serializable

class CustomizeQuickBean : Serializable {
    var themeAppName: String = ""
    var themeAppIcon: Bitmap? = null
    var appName: String? = ""
    var appIcon: Drawable? = null
    var appPackName: String? = null
    var pingYin: String? = null
    var firstPingYin = false
    var beenSelected = false
}
