/*
 * Bridges an integer result into a confirmation step. A SubscriptionRuleDialog built on the shared
 * VipPurchaseHelper reports its own result, and that second result decides whether
 * PayManager.dispatchPay runs for the helper. The dialog is shown in the helper's activity with
 * setCancelable(false).
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.ValueListener
import unnamed.DialogBuilder
import unnamed.VipPurchaseHelper

internal class SubscriptionRuleCallback(
    private val helper: VipPurchaseHelper
) : ValueListener<Int> {
    override fun call(o: Int) {
        showSubscriptionRuleDialog((o as Number).toInt())
    }

    /**
     * 结果为 1 时展示订阅规则弹窗，弹窗中再次确认后发起支付
     */

    fun showSubscriptionRuleDialog(i: Int) {
        if (i != 1) return

        val purchaseHelper = helper
        val dialog = SubscriptionRuleDialog(purchaseHelper, object : ValueListener<Int> {
            override fun call(o: Int) {
                onSubscriptionRuleConfirmed((o as Number).toInt())
            }

            fun onSubscriptionRuleConfirmed(i: Int) {

                // Any value other than 1 leaves the dialog's result unused, and no payment starts.
                if (i != 1) return
                PayManager.dispatchPay(purchaseHelper)
            }
        })
        DialogBuilder.Builder(purchaseHelper.activity)
            .setCancelable(false)
            .setView(dialog)
            .show()
    }
}
