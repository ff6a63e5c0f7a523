/*
 * No-op handler for a retention product result; it accepts null and ignores the value.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 挽留商品结果的空回调
 */
object GetVipDetainProductResult : (VipProductBean?) -> Unit {
    override fun invoke(p1: VipProductBean?) {
    }
}
