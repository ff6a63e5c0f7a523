/*
 * No-op handler for a grouped product-list result; the list is ignored.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 按分组获取的会员商品列表结果的空回调
 */
object GetProductListByGroupResult : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(p1: ArrayList<VipProductBean>) {
    }
}
