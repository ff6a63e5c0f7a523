/*
 * The user's wallpaper VIP records, each with type, name and expiry; the list itself starts as
 * null.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

@Keep
class WallpaperVipDto {
    var wallpaperVipList: ArrayList<WallpaperVip>? = null

    @Keep
    class WallpaperVip {
        var vipType = 0
        var vipName: String? = ""
        var expireTime: String? = ""
    }
}
