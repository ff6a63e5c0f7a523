/*
 * Pairs the unclaimed flag with an optional RedPackage, which is null when absent.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** 首页红包：是否还有未领取的红包 */
@Keep
class HomeRedPackageBean {
    var nonReceive = false
    var redEnvelope: RedPackage? = null
}
