/*
 * User record held by DeviceInfo. It repeats several DeviceInfo fields by name, such as
 * popVipWindows, vipDoc, tokenAble and the A/B switches, so the two copies can hold different
 * values.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DevicesUserInfo {
    var popVipWindows = 0
    var deviceId = ""
    var identifier = ""
    var vipDoc: String = ""
    var prdId = 0
    var curVipName: String? = ""
    var wallpaperVipDto: WallpaperVipDto? = null
    var vip = 0
    var firstDay: Boolean = true
    var userLevel = 0
    var useNum = 0
    var id = 0
    var vipFeatures = 0
    var tokenAble: Int? = 0
    /**
     * Unlike most strings here, this one starts as null, not empty.
     */
    var phoneNumber: String? = null //手机号码
    var sex = 0
    /**
     * Prints six fields, from prdId to vip. Phone number, sex and VIP details are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip + ")"
    }

    var firstStartAdPositionAB: Int = 0

    //QQ微信皮肤的开关，默认1
    var qqWxSkinAB: Int = 1

    var isPopAdForSlideHomeList: Int = 0
}
