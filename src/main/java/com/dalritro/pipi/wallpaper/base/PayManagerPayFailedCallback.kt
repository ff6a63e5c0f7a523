/*
 * Reacts to the payment-failed dialog. close reports 1 through the caller's callback, while
 * confirm logs, sends a tracking event carrying the product's display name and dispatches payment
 * again.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.PayFailedCallback
import unnamed.VipPurchaseHelper

/**
 * 支付失败弹窗回调：close 时通知外部，doPay 时上报埋点并重新发起支付
 *
 * @param payArgRef 包含支付详细信息的 VipPurchaseHelper 对象
 */
class PayManagerPayFailedCallback(
        private val payArgRef: VipPurchaseHelper,
        private val commonCallBack: (Int) -> Unit
) :
    PayFailedCallback {
    override fun close() {
        commonCallBack.invoke(1)
    }

    override fun confirm() {
        Tag.infoTag( "")
        EventTracker.track(
                "",
                EventTracker.buildEvent(
                        "",
                        "",
                        "",
                        "",
                        payArgRef.product.showGoodsName ?: ""
                )
        )
        // Retries with the same helper instance that was passed to the constructor.
        PayManager.dispatchPay(payArgRef)
    }
}
