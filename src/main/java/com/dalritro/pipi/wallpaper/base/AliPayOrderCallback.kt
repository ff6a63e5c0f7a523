/*
 * Handles the product lookup response for a purchase. It parses a VipProductBean from one string
 * field of the JSON and stores it on the shared VipPurchaseHelper, also giving it to payHelper
 * when that is set. It then sets the Alipay pay type and hands the helper and the caller's
 * callback to PayManager.startBuy. A missing JSON, an unparsable product or a failed request all
 * end in callback(500).
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.AdNetwork.JsonCallback
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

/**
 * 获取商品后切换为支付宝并发起购买，失败时回调 500
 */
internal class AliPayOrderCallback(
    private val helper: VipPurchaseHelper,
    private val callback: (Int) -> Unit
) : JsonCallback {
    override fun onSuccess(json: JSONObject?) {
        Tag.info(StringDecoder.decode(""))
        // bean stays null when json is null or GsonUtils yields nothing, which sends control to
        // the 500 branch below.
        var bean = json?.let {
            GsonUtils.fromJson(
                it.optString(StringDecoder.decode("")),
                VipProductBean::class.java
            )
        }
        bean?.let {
            val purchaseHelper = helper
            val cb = callback
            val aliPayHelper = purchaseHelper.payHelper
            if (aliPayHelper != null) {
                aliPayHelper.setVipProduct(it)
            }
            purchaseHelper.product = it
            purchaseHelper.payType = PayType.ALI
            PayManager.startBuy(purchaseHelper, cb)
        } ?: callback.invoke(500)
    }

    override fun onFailure(json: JSONObject?) {
        ToastUtils.showShort(StringDecoder.decode(""))
        callback.invoke(500)
    }
}
