/*
 * Plain mutable holder for one video configuration entry; @Keep stops code shrinking from removing
 * or renaming it.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    var id: String = ""
    var setNumStr: String? = ""
    var thumbUrl: String? = ""
    var title: String? = ""
    var sourceType: String = ""
    var configId: String = ""
}
