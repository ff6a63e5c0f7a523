/*
 * Shows a centred popup after a successful auto-renewal payment, with a free-days message when the
 * product grants any. The confirm and close buttons each send a tracking event and dismiss the
 * dialog. Every dismissal, by either button or otherwise, ends in the callback's close. Showing
 * the dialog is tracked, and views are found through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.PaySuccessfulCallback
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

@SuppressLint("ViewConstructor")
class PaySuccessful4AutoRenewalDialog(payArg: VipPurchaseHelper, callback: PaySuccessfulCallback) : BaseCenterPopupView(payArg.activity){
    var payArg: VipPurchaseHelper = payArg
    var callback: PaySuccessfulCallback = callback

    override fun onCreate() {
        super.onCreate()
        initViews()
        initListeners()
    }

    private fun initViews() {
        // 设置赠送天数
        var giftDays = payArg.product.freeDay
        // Only a positive freeDay replaces tvInfo's text; 0 or a negative value leaves the
        // layout's own text.
        if(giftDays>0){
            var inforStr = StringDecoder.decode("")+giftDays+StringDecoder.decode("")
            findViewCached<TextView>(R.id.tvInfo)!!.text = inforStr
        }
    }

    private fun initListeners() {
        // 确认按钮
        findViewCached<TextView>(R.id.tvSure)!!.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildTrackParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
                ))
            // Leads to onDismiss, which reports close; this dialog has no separate confirm
            // callback.
            dismiss()
        }
        findViewCached<ImageView>(R.id.imgClose)!!.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildTrackParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
                ))
            dismiss()
        }


    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_successful_for_auto_renewal
    }

    //=========================================窗口消失==================================================
    override fun onShow() {
        super.onShow()
        val tracker = EventTracker
        tracker.track(StringDecoder.decode(""),tracker.buildTrackParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            p2 = StringDecoder.decode(""),
            contentId = (payArg.product.showGoodsName) ?: ""
        ))
    }
    /**
     * Runs for every dismissal, so the callback's close() is called exactly once for each closing
     * of the dialog.
     */
    override fun onDismiss() {
        super.onDismiss()
        callback.close()
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }
    private var viewCache35: MutableMap<Int, View> = mutableMapOf()
    @Suppress("UNCHECKED_CAST")
    fun <T:View> findViewCached(res: Int):T?{
        var outcome = viewCache35[res]
        if (outcome == null) {
            outcome = findViewById(res)
            // only found views are cached, a missing one is looked up again next time
            if (outcome != null) {
                viewCache35[res] = outcome
            }
        }
        return outcome as T?
    }
    /**
     * Overrides the base class's method, emptying this dialog's own cache so that later lookups
     * call findViewById again.
     */
    override fun clearViewCache(){
        viewCache35.clear()
    }
}
