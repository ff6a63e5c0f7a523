/*
 * Serializable holder for one mixed wallpaper item; its type and ad tag are nullable and need null
 * checks, while both URL fields start non-null.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import java.io.Serializable

/**
 * 混合壁纸实体类
 * */
class AssortedWallpaperBean : Serializable {

    // 壁纸类型
    var wallpaperType: WallpaperEnumType? = null

    // 图片壁纸
    var imgUrl = ""

    // 视频壁纸
    var videoUrl = ""

    var ad: AdTag? = null
}
