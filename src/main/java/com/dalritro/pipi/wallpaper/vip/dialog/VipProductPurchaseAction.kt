/*
 * A function object that, when invoked, starts the purchase flow on the given open-VIP dialog with
 * the product bound at construction, so the purchase can be deferred and repeated.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog as NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 以选中的商品发起开通流程
 */
class VipProductPurchaseAction(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean,
    ) : () -> Unit {

    override fun invoke() {
        dialog.startPurchase(bean)
    }
}
