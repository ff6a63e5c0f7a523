/*
 * Plain data holder for one community video: its id, media addresses, start time and the wallpaper
 * configs it links to.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/**
 * 视频社区的一条视频，及其可跳转的壁纸配置
 */
@Keep
class VideoCommunityBean {
    var videoId: String? = ""
    var thumbUrl: String? = ""
    var videoUrl: String? = ""
    var startTime: Long = 0
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
}
