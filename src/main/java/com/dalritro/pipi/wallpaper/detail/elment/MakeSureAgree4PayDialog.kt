/*
 * Centered popup that keeps its agree button disabled during a per-second countdown and reports
 * agreement through callback. onCreate paints the first countdown state and wires the clicks. Each
 * tick lowers the count and repaints until it reaches zero, and onDismiss cancels any pending
 * tick. Agree logs an event, dismisses and passes 1 to callback. Cancel logs and dismisses without
 * calling it. The two other links open web pages while the popup stays open.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager

import unnamed.EventTracker
import unnamed.SessionManager
import unnamed.StringDecoder
import unnamed.WebLauncher

/**
 * 支付宝支付确认弹窗
 */
class MakeSureAgree4PayDialog(
    context: Context,
    var callback: (Int) -> Unit,
) : BaseCenterPopupView(context) {


    /**
     * Seconds left before agree is enabled; it is set in init and lowered only by tickRunnable.
     */
    private var countdown: Int = 0

    init {

        // Falls back to 3 seconds when the ad config or its value is null. A value of 0 or less
        // enables agree at once on the first paint.
        countdown = AdManager.getAdConfig()?.alipayRemainTime ?: 3
    }

    private fun bindClicks() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onCancelClicked()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            onAgreeClicked()
        }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            onAgreeVipClicked()
        }

        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            onAgreeAutoClicked()
        }
    }

    private fun onAgreeClicked() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                事件 = StringDecoder.decode(""),
                页面id = StringDecoder.decode(""),
                组件 = StringDecoder.decode(""),
                行为 = StringDecoder.decode("")
            )
        )
        dismiss()
        // The popup is dismissed before the callback runs, and 1 is the only value this dialog
        // sends.
        callback.invoke(1)
    }

    private fun onAgreeVipClicked() {
        val htmlBuilder = StringDecoder.decode("")
        val statusText = SessionManager.getStatusText()
        WebLauncher.openUrl(
            context,
            StringDecoder.decode("") + statusText + StringDecoder.decode("") + htmlBuilder + StringDecoder.decode("")
        )
    }

    private fun onAgreeAutoClicked() {
        val htmlBuilder = StringDecoder.decode("")
        val titleText = SessionManager.getTitleText()
        WebLauncher.openUrl(
            context,
            StringDecoder.decode("") + titleText + StringDecoder.decode("") + htmlBuilder + StringDecoder.decode("")
        )
    }


    private fun onCancelClicked() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                事件 = StringDecoder.decode(""),
                页面id = StringDecoder.decode(""),
                组件 = StringDecoder.decode(""),
                行为 = StringDecoder.decode("")
            )
        )
        dismiss()
    }


    override fun getImplLayoutId(): Int = R.layout.dialog_make_sure_agree_for_pay_dialog


    private fun updateCountdown() {
        updateAgreeButton()
    }

    /**
     * Runs once per post and is re-posted by updateAgreeButton while the count stays positive. For
     * example, starting from 3 the button shows 3, 2 and 1 a second apart, then is enabled at 0.
     */
    private val tickRunnable = Runnable {
        countdown -= 1
        updateCountdown()
    }

    // 倒计时结束前禁用同意按钮，每秒刷新一次
    private fun updateAgreeButton() {
        if (countdown > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decode("") + countdown + StringDecoder.decode("")
            // The tick is posted on the agree view so that removeCallbacks on that same view in
            // onDismiss can cancel it.
            findViewById<TextView>(R.id.tvAgree).postDelayed(
                tickRunnable,
                1000
            )
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }


    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        updateCountdown()
        bindClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                事件 = StringDecoder.decode(""),
                页面id = StringDecoder.decode(""),
                行为 = StringDecoder.decode("")
            )
        )
    }


    override fun onDismiss() {
        super.onDismiss()
        // Stops a pending tick so it cannot run and re-post itself after the popup is closed.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(tickRunnable)
    }

}
