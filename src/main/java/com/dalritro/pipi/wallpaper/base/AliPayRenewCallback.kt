/*
 * Switches a pending purchase to an Alipay product, then asks PayManager to show the auto-renewal
 * dialog for the helper. On success it parses a VipProductBean from the JSON and replaces product
 * and payType on the shared VipPurchaseHelper. A null response or an unparsable product changes
 * nothing.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

/**
 * 记录原先选中的商品后切换为支付宝商品
 */
internal class AliPayRenewCallback(
    private val helper: VipPurchaseHelper
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        json?.let {
            val bean = GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
            bean?.let {
                val purchaseHelper = helper
                Tag.info(StringDecoder.decode(""))
                // Saved before product is overwritten a few lines down, so the earlier choice
                // stays reachable.
                purchaseHelper.selectedProduct = purchaseHelper.product
                val aliPayHelper = purchaseHelper.payHelper
                if (aliPayHelper != null) {
                    aliPayHelper.setVipProduct(it)
                }
                purchaseHelper.payType = PayType.ALI
                purchaseHelper.product = bean
                PayManager.showOpenAutoRenewalDialog(purchaseHelper)
            }
        }
    }

    /**
     * A failed request leaves the helper unchanged and shows no dialog.
     */
    override fun onFailure(json: JSONObject?) {
    }
}
