/*
 * Runs as an action in the payment flow. It reports a tracking event carrying the product's goods
 * name, marks the helper's product with isPay4Second, and then continues through
 * PayManager.paySign with the same helper.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AdAction as Callback0
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

/**
 * 上报事件后继续支付流程
 */
internal class PayEventTrackAction(
    private val helper: VipPurchaseHelper
) : Callback0 {
    override fun onAction() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                helper.product.showGoodsName.orEmpty(),
            )
        )
        Tag.info(StringDecoder.decode(""))
        helper.product.apply {
            isPay4Second = true
        }
        PayManager.paySign(helper)
    }
}
