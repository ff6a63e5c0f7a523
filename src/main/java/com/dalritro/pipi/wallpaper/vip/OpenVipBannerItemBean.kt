/*
 * Holds one member's display name and avatar URL for a banner slide; both start empty but may
 * become null.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 开通会员，Banner Item Bean
 *
 */
@Keep
class OpenVipBannerItemBean {
    var userName: String? = "" //用户名
    var userHeadUrl: String? = "" //头像

    override fun toString(): String {
        return StringDecoder.mDecrypt("") + userName +
                StringDecoder.mDecrypt("") + userHeadUrl + ")"
    }
}
