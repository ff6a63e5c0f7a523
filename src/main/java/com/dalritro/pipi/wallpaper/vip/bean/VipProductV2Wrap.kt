/*
 * Wraps a list of product entries, which stays null until set.
 */
package com.dalritro.pipi.wallpaper.vip.bean

import androidx.annotation.Keep

@Keep
class VipProductV2Wrap {
    var commodityList:List<VipProductBean> ?=null
}
