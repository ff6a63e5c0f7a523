/*
 * Holds one app entry for the quick customizing list: the app's name, icon and package, a theme
 * name and bitmap, and the two flags that CustomizeQuickAppChooseAdapter uses for the header and
 * the highlight.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
class CustomizeQuickBean : Serializable {
    var themeAppName  : String = StringDecoder.decode("")
    var themeAppIcon  : Bitmap? = null
    var appName  : String? = StringDecoder.decode("")
    var appIcon  : Drawable? = null
    var appPackName: String? = null
    var pingYin: String? = null
    var firstPingYin = false //是不是拼音的起点，帮助显示
    var beenSelected =false //是不是被选中了，是的话就要加上一层颜色
}
