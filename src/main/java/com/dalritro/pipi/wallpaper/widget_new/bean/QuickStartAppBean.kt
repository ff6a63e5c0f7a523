/*
 * In-memory quick-start app entry, optionally holding a loaded Bitmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
        val appPackName: String,
        val appName: String,
        var bitmap: Bitmap? = null,
        var fileUrl: String = "",
        var resId: Int = 0,
        var horizontalResId: Int = 0,
        var verticalResId: Int = 0
) {
    /**
     * Only package, name, fileUrl and resId are copied positionally; the bitmap and both
     * orientation ids are dropped.
     */
    fun toDbBean(): QuickStartApp4DbBean {
        return QuickStartApp4DbBean(appPackName, appName, fileUrl, resId)
    }
}
