/*
 * Bitmap-free form of a quick-start app entry that converts back to QuickStartAppBean and derives
 * its image file path.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.ImageFilePaths
import unnamed.StringDecoder
import unnamed.StringTools

@Keep
data class QuickStartApp4DbBean(
        val appPackName: String,

        val appName: String,

        var fileUrl: String = "",

        var resId: Int = 0,

        var horizontalResId: Int = 0,

        val verticalResId: Int = 0
) {
    /**
     * resId comes from the AppEnum entry whose package matches appPackName, else 0; the stored
     * resId and both orientation ids are dropped.
     */
    fun toBean(): QuickStartAppBean {
        val resId = AppEnum.values().find { it.appPackage == appPackName }?.resId ?: 0
        return QuickStartAppBean(appPackName = appPackName, appName = appName, bitmap = null, fileUrl = fileUrl, resId = resId)
    }

    /**
     * The path uses appPackName after a StringTools substitution, resolved by ImageFilePaths with
     * the application context.
     */
    fun getPath(): String {
        val context = MainApplication.application
        return ImageFilePaths.getFilePath(context, StringTools.replace(appPackName, StringDecoder.decode(""),
            StringDecoder.decode("")))
    }
}
