/*
 * Centred popup that offers to turn on auto-renewal, shows the free-day bonus taken from payArg's
 * products, and calls PayCallback.onConfirm when the user accepts. onCreate fills the texts and
 * then attaches the listeners, and onShow logs an exposure event. The close icon only logs and
 * dismisses. It never touches the callback, so the caller receives no signal on decline. The
 * popup's maximum width is the full screen width.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.graphics.Color

import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_open_auto_renwal.view.*

import unnamed.EventTracker
import unnamed.PayCallback
import unnamed.ColorParser
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

class OpenAutoRenewalDialog(var payArg: VipPurchaseHelper, var callback: PayCallback) :
    BaseCenterPopupView(payArg.activity) {

    override fun onCreate() {
        super.onCreate()
        initView()
        initListeners()

    }

    private fun initListeners() {
        imgClose.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildStatsData(
                    activityType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    result = StringDecoder.decode("")
                )
            )
            dismiss()
        }
        tvOpen.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildStatsData(
                    activityType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    clickName = StringDecoder.decode(""),
                    result = StringDecoder.decode(""),
                    goodsName = payArg.product.showGoodsName ?: ""
                )
            )

            // The click is logged before this check, so repeat taps within 1000 ms are each
            // tracked, but only the first one confirms and dismisses.
            if (!DebouncingUtils.isValid(tvOpen, 1000)) return@setOnClickListener
            callback.onConfirm()
            dismiss()
        }
    }

    private fun initView() {
        // tvVipInfo changes only when selectedProduct is non-null and its freeDay is positive. For
        // example, freeDay 7 gives "7" followed by the decoded suffix. Otherwise the layout's own
        // text stays.
        payArg.selectedProduct?.let {
            if (it.freeDay > 0) {
                tvVipInfo.text =
                    it.freeDay.toString() + StringDecoder.decode("")
            }
        }
        // This reads payArg.product, not selectedProduct, so tvInfo and tvFreeNum are always
        // filled, even when freeDay is 0.
        val freeDay = payArg.product.freeDay
        // Builds two spans, each with its own foreground colour, and parseColorOrDefault supplies
        // a fallback if a colour string fails to parse.
        SpanUtils.with(tvInfo)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .append(freeDay.toString() + StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))).create()
        // For example, freeDay 3 shows "+3" and 0 shows "+0".
        tvFreeNum.text = "+$freeDay"
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildStatsData(
                activityType = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                result = StringDecoder.decode(""),
                goodsName = payArg.product.showGoodsName ?: ""
            )
        )

    }

    override fun getImplLayoutId(): Int = R.layout.dialog_open_auto_renwal
}
