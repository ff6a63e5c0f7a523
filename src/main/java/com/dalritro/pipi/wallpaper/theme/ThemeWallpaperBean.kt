package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import java.io.Serializable
import unnamed.ExecInfo

@Keep
class ThemeWallpaperBean(
    var wpId: Int = 0,
    var wpType: Int = 0,
    var wpUrl: String = "",
    var coverUrl: String? = "",
) : Serializable, ExecInfo {

    var isCustom = false
    override val execId: String get() {
        return wpId.toString()
    }

    override val execAuthorPhoto: AuthorBean? get() {
        return null
    }

    override val execVipFeatures: Int get() {
        return 0
    }
}
