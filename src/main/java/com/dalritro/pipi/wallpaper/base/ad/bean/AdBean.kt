/*
 * adOpenState defaults to null, which is distinct from the closing value 0.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/**
 * 广告总开关：adOpenState 为 0 时关闭广告
 */
@Keep
class AdBean {
    var adOpenState: Int? = null
}
