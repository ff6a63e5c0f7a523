/*
 * Holds an author's dynamic and static wallpaper counts, both 0 by default.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/**
 * 作者的动态、静态壁纸数量
 */
@Keep
class AuthorWallpaperBean {
    var dynamicCount: Int = 0
    var staticCount: Int = 0
}
