/*
 * Shows a centered popup offering a VIP product, with its prices, close and open buttons and a
 * countdown. onCreate binds the prices, wires each button to report a tracking event and then hand
 * off through closeCallback or openCallback, and starts a one-second timer; onDismiss cancels that
 * timer, and onDestroy reports a final tracking event.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.dialog_retain_vip_layout.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so after onDismiss this instance
     * cannot restart the countdown.
     */
    private val timer by lazy { Timer() }

    /**
     * Remaining countdown in milliseconds; 1,800,000 ms is 30 minutes.
     */
    var startTimeLong: Long = 1800_000

    private fun startTime() {
        //每秒倒计时，归零后隐藏计时控件
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the Timer's background thread, so view updates and changes to
                // startTimeLong are posted to the main thread.
                runOnMainThread {
                    if (startTimeLong > 0) {
                        ttvTimer.setTime(startTimeLong)
                        // The value is shown before it is reduced: the first tick shows 1,800,000,
                        // and after 1,800 ticks it reaches 0, so the next tick hides the view; the
                        // timer keeps firing until cancelled.
                        startTimeLong -= 1000L
                    } else {
                        ttvTimer.setVisibility(View.GONE)
                    }
                }
            }

        }, 0, 1000L)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()
        tvPrice.text = vipProductBean.showAmount
        tvOriginPrice.text = StringDecoder.decode("") + vipProductBean.originAmount

        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            closeCallback.invoke()
            dismiss()
        }

        imgOpen.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // Passes the same product this dialog displayed.
            openCallback.invoke(vipProductBean)
        }

        imgOpen.startPulseAnimation()

        startTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                status = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        timer.cancel()
    }
}
