/*
 * Handles the server's order-check reply for an Alipay purchase. A parsed reply with a true check
 * status shows a success dialog, dismisses progress and clears PayManager's pending-purchase
 * state. A false status or a network failure reports onFailure(0) to the optional caller callback.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.AdNetwork
import unnamed.ResultCallback
import unnamed.SessionManager
import unnamed.VipPurchaseHelper

/**
 * 支付宝订单校验结果的回调处理类
 *
 * @param vipProductBean 会员商品
 * @param payArgRef      当前支付所用参数集合引用
 * @param commonCallBack 通用回调，可为 null；用于传递结果至外部调用者
 */
class CheckOrder4AliCallback(
    private val vipProductBean: VipProductBean,
    private val payArgRef: Ref.ObjectRef<VipPurchaseHelper>,
    private val commonCallBack: ResultCallback<Int, Int>?
) : AdNetwork.JsonCallback {

    override fun onFailure(jsonObject: JSONObject?) {
        commonCallBack?.onFailure(0)
    }

    override fun onSuccess(jsonObject: JSONObject?) {
        // A null reply body, or one that does not parse into CheckOrderBean, falls through
        // silently: neither callback is called and the progress indicator stays visible.
        jsonObject?.let {
            val checkOrderBean =
                GsonUtils.fromJson(
                    it.optString(""),
                    CheckOrderBean::class.java
                )
            if (checkOrderBean != null) {
                val payArg = payArgRef.element
                val checkStatus = checkOrderBean.checkStatus
                if (checkStatus) {
                    // Products flagged isPay4Second get the plain success dialog and all others
                    // get the auto-renewal variant; both report onSuccess(0) from the dialog's
                    // callback.
                    if (vipProductBean.isPay4Second) {
                        PayManager.showPaySuccessfulDialog(payArg) {
                            commonCallBack?.onSuccess(0)
                        }
                    } else {
                        // 支付成功，展示支付成功弹窗
                        PayManager.showPaySuccessful4AutoRenewalDialog(payArg) {
                            commonCallBack?.onSuccess(0)
                        }
                    }
                    // These resets run right after the dialog is requested, not inside its
                    // callback; the failed-check branch skips them, leaving payInProgress
                    // unchanged.
                    SessionManager.dismissProgress()
                    PayManager.buyCallback = null
                    PayManager.payInProgress = false
                } else {
                    commonCallBack?.onFailure(0)
                }
            }
        }
    }

}
