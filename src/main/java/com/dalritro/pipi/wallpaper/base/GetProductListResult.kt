/*
 * No-op handler for a product-list result; the list passed in is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 会员商品列表结果的空回调
 */
object GetProductListResult : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(p1: ArrayList<VipProductBean>) {
    }
}
