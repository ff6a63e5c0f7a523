/*
 * Shows a bottom popup with the subscription rule text for the product held by the purchase
 * helper, filling in today's date and the date the free period ends. The agree button stays
 * disabled through a one-second countdown and is enabled when it reaches zero. Showing the dialog
 * and pressing close or agree each send tracking events. Close passes 0 and agree passes 1 to the
 * result callback before dismissing; dismissal cancels any pending countdown tick.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.HostAppConfig
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

/**
 * 订阅规则说明弹窗
 */
class SubscriptionRuleDialog(
    private val context: VipPurchaseHelper,
    private val resultCallback: ValueListener<Int>
) : BottomPopupView(context.activity) {
    /**
     * Starts from the ad config's remain time, or 3 when the config or that value is null; zero or
     * a negative value enables the button at once.
     */
    private var countdownSeconds: Int = AdManager.getAdConfig()?.alipayRemainTime ?: 3

    /**
     * One shared Runnable instance, so removeCallbacks in onDismiss cancels exactly the tick that
     * is still pending.
     */
    private val countdownTask = Runnable { onCountdownTick(this) }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_subscription_rule
    }

    /**
     * While the count is positive, each call shows it, keeps the button disabled and schedules the
     * next tick one second later, so the ticks chain. Starting at 3, it shows 3, then 2, then 1,
     * and after about three seconds the count is 0 and the button is enabled.
     */
    private fun updateAgreeButton() {
        if (countdownSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("") + countdownSeconds + StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    /**
     * Decrements before redrawing, so the redraw decides whether another tick is posted.
     */
    private fun onCountdownTick(dialog: SubscriptionRuleDialog) {
        dialog.countdownSeconds--
        dialog.updateAgreeButton()
    }

    private fun setupContent() {
        // The same pattern formats both the start date and the end date.
        val simpleDateFormat = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
        val calendar = Calendar.getInstance()
        val currentDate = TimeUtils.date2String(calendar.time, simpleDateFormat)

        // 按免费时长的单位（小时、分钟或天）推算结束时间
        val freeDayType = context.product.freeDayType
        // freeDayType 2 or 3 selects raw Calendar field numbers 11 or 12; any other value adds
        // days. For example, freeDayType 1 with freeDay 7 gives an end date seven days after
        // today.
        val amount = if (freeDayType == 2) 11 else if (freeDayType == 3) 12 else Calendar.DAY_OF_MONTH
        val freeDay = context.product.freeDay
        calendar.add(amount, freeDay)
        val endDate = TimeUtils.date2String(calendar.time, simpleDateFormat)

        // The rule text is used as a format string whose placeholders take the start date and then
        // the end date. Null or empty text leaves the view blank.
        val rule = context.product.commodityAttention.orEmpty()
        findViewById<TextView>(R.id.tvRule).text =
            if (rule.isNotEmpty()) String.format(rule, currentDate, endDate) else ""

        findViewById<ImageView>(R.id.ivClose).setOnClickListener { view ->
            onCloseClick(this, view)
        }
        // A disabled view does not fire its click listener, so agree only takes effect once the
        // countdown has enabled it.
        findViewById<TextView>(R.id.tvAgree).setOnClickListener { view ->
            onAgreeClick(this, view)
        }
    }

    private fun onCloseClick(dialog: SubscriptionRuleDialog, view: View) {
        EventTracker.report(
            dialog.context.eventHelper?.eventName.orEmpty(),
            EventTracker.copy(
                dialog.context.eventHelper?.activityType.orEmpty(),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                dialog.context.product.showGoodsName.orEmpty()
            )
        )
        // Reports 0 before dismissing, so the caller learns the choice before the popup closes.
        dialog.resultCallback.call(0)
        dialog.dismiss()
    }

    private fun onAgreeClick(dialog: SubscriptionRuleDialog, view: View) {
        EventTracker.report(
            HostAppConfig.getUserId(),
            dialog.context.product.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        EventTracker.report(
            dialog.context.eventHelper?.eventName.orEmpty(),
            EventTracker.copy(
                dialog.context.eventHelper?.activityType.orEmpty(),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                dialog.context.product.showGoodsName.orEmpty()
            )
        )
        // 1 tells the caller the user agreed.
        dialog.resultCallback.call(1)
        dialog.dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // Content and listeners are set up before the countdown starts, and the views are inflated
        // by this point.
        setupContent()
        updateAgreeButton()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.report(
            HostAppConfig.getUserId(),
            context.product.showGoodsId,
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        EventTracker.report(
            context.eventHelper?.eventName.orEmpty(),
            EventTracker.copy(
                context.eventHelper?.activityType.orEmpty(),
                StringDecoder.decode(""),
                ckModule = StringDecoder.decode(""),
                contentName = context.product.showGoodsName.orEmpty()
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Without this, a pending tick would keep reposting against the dismissed popup.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }
}
