/*
 * Serializable widget description keyed by appWidgetId: grid size in columns and rows, preview and
 * cover images, and optional pushed custom data.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable

@Keep
class WidgetBean(var appWidgetId: Int = 0) : Serializable {
    var code: String? = null
    var name: String? = null
    var colNum: Int = 0
    var rowNum: Int = 0
    var previewUrl: String? = null
    var coverUrl: String? = null
    var customBean: WidgetCustomBean? = null
}
