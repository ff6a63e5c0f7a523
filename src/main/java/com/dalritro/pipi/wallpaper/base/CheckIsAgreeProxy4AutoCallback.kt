/*
 * Dialog result handler: when the agreement prompt returns 1, it ticks the held CheckBox and
 * starts payment with the stored helper.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.VipPurchaseHelper

/**
 * 协议确认回调：结果为 1 时勾选同意框并发起支付
 */
class CheckIsAgreeProxy4AutoCallback(
        private val cbAgree: Ref.ObjectRef<CheckBox>,
        private val payArgRef: VipPurchaseHelper
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Only result 1 acts; any other index leaves the box unchanged and starts no payment.
        if (index == 1) {
            // 勾选上，表示同意
            cbAgree.element.isChecked = true
            // 跳转支付
            PayManager.dispatchPay(payArgRef)
        }
    }
}
