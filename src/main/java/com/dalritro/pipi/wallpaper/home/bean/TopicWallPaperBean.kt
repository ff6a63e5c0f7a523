/*
 * Holds one topic tag: its name, description, background image URL, follow state, follower count
 * as text and an optional wallpaper list.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var alreadyConcern: Boolean = false
    var id: Int = 0
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
    var tagName: String = ""
    var tagDes: String = ""
    var bgImgUrl: String = ""
}
