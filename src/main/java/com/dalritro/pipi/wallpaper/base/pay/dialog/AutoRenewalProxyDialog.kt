/*
 * Bottom sheet that shows the auto-renewal agreement page in a web view and passes the user's
 * choice back through a ValueListener<Int>: the close icon sends 0 and the agree button sends 1,
 * and either one then dismisses the sheet. onCreate loads the page and wires both buttons. onShow
 * logs an exposure each time the sheet appears. Every tracking call takes the event name and
 * activity type from payArg.eventHelper, and falls back to empty strings when that helper is null.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import kotlinx.android.synthetic.main.dialog_auto_renewal_proxy.view.*

import unnamed.AppConfig
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

/**
 * @Description: 自动续费代扣协议dialog
 */
class AutoRenewalProxyDialog(private val payArg : VipPurchaseHelper, private val callback: ValueListener<Int>) : BottomPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun initView() {
        // The synthetic view references only resolve after super.onCreate has inflated
        // getImplLayoutId's layout, so initView must run after it.
        webView.loadUrl(AppConfig.getAutoRenewalAgreementUrl())
        ivClose.setOnClickListener {
            EventTracker.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker.buildStatsData(
                activityType = payArg.eventHelper?.activityType ?: "",
                pageName = StringDecoder.decode(""),
                clickName = StringDecoder.decode(""),
                result = StringDecoder.decode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            ))
            // 0 tells the caller the agreement was declined; the callback fires before dismiss
            // starts.
            callback.call(0)
            dismiss()
        }
        btnAgree.setOnClickListener {
            EventTracker.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker.buildStatsData(
                activityType = payArg.eventHelper?.activityType ?: "",
                pageName = StringDecoder.decode(""),
                clickName = StringDecoder.decode(""),
                result = StringDecoder.decode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            ))
            // 1 signals agreement, again reported before the sheet is dismissed.
            callback.call(1)
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, not just the first, and is keyed by the product's showGoodsId.
        EventTracker.report(context, payArg.product.showGoodsId, StringDecoder.decode(""), StringDecoder.decode(""))
        EventTracker.trackEvent(payArg.eventHelper?.eventName ?: "", EventTracker.buildStatsData(
            activityType = payArg.eventHelper?.activityType ?: "",
            pageName = StringDecoder.decode(""),
            result = StringDecoder.decode(""),
            goodsName = payArg.product.showGoodsName ?: ""
        ))
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_auto_renewal_proxy
}
