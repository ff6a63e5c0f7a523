/*
 * Device-level settings: VIP text, popup and A/B switches, a token flag, and a nested user record
 * that may be null.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DeviceInfo {
    var vipDoc: String? = ""
    var popVipWindows: Int = 0
    var isPopAdForSlideHomeList: Int = 0

    var firstStartAdPositionAB: Int = 0

    //QQ微信皮肤的开关，默认1
    var qqWxSkinAB: Int = 1

    var taskAB: Int = 0
    var userInfo: DevicesUserInfo? = null
    /**
     * If userInfo is null, string concatenation writes "null" instead of failing.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows + ")"
    }
    var tokenAble: Int? = 0
}
