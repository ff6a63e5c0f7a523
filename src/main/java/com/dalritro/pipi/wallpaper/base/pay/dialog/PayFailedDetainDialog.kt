/*
 * Shows a bottom popup after a failed payment, giving the product's price and free days and a
 * countdown that starts at 180 seconds and updates once a second. The countdown runs on a Timer
 * background thread and posts its text to the main thread. Confirming (debounced) calls the
 * callback's confirm and marks the state. Every dismissal cancels the timer, and close is reported
 * only when the dialog was left without confirming. Showing the dialog and each button press send
 * tracking events, and views are looked up through a per-instance cache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMainThread
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.PayFailedCallback
import unnamed.StringDecoder
import unnamed.VipPurchaseHelper

@SuppressLint("ViewConstructor")
class PayFailedDetainDialog(payArg: VipPurchaseHelper, callback: PayFailedCallback) : BaseBottomPopupView(payArg.activity){
    var payArg: VipPurchaseHelper = payArg
    var payFailedDetainDialogCallback: PayFailedCallback = callback
    /**
     * Shared by the countdown task and onDismiss. Once cancelled, a java.util.Timer cannot
     * schedule new tasks.
     */
    var timer = Timer()
    /**
     * Seconds left. The task decrements before it displays, so the first text shown is
     * formatTime(179), which is 2 minutes and 59 seconds.
     */
    var count = 180 // 倒计时时间
    /**
     * Read by onDismiss to decide whether close() is reported.
     */
    var state = 0	//0 取消    1 确认
    override fun onCreate() {
        super.onCreate()
        bindPriceAndCountdown()
        initListeners()
    }

    private fun initListeners() {
        findViewCached<ImageView>(R.id.imgClose)!!.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildTrackParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
                ))
            dismiss()
        }

        // 设置点击事件
        findViewCached<LottieAnimationView>(R.id.tvOpen)!!.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""),EventTracker.buildTrackParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                (payArg.product.showGoodsName) ?:""
                ))
            // The tracking call above runs before this check, so a second tap within 1000 ms is
            // still tracked but does not confirm again.
            if(!DebouncingUtils.isValid(findViewCached<LottieAnimationView>(R.id.tvOpen)!!,1000)){
                return@setOnClickListener
            }
            payFailedDetainDialogCallback.confirm()
            // Must be set before dismiss(), so that onDismiss sees 1 and skips close().
            state = 1
            dismiss()
        }
    }

    private var viewCache34: MutableMap<Int, View> = mutableMapOf()
    @Suppress("UNCHECKED_CAST")
    fun <T:View> findViewCached(res: Int):T?{
        var outcome = viewCache34[res]
        if (outcome == null) {
            outcome = findViewById(res)
            // only found views are cached, a missing one is looked up again next time
            if (outcome != null) {
                viewCache34[res] = outcome
            }
        }
        return outcome as T?
    }
    /**
     * After clearing, every lookup goes back through findViewById.
     */
    fun clearViewCache(){
        viewCache34.clear()
    }

    /**
     * Splits seconds into minutes and seconds, and adds the decoded prefix to any part below 10.
     * For example, 125 gives min 2 and sec 5, and both take the prefix; 600 gives min 10
     * unprefixed and sec 0 prefixed.
     */
    private fun formatTime(second: Int): String {
        var result = ""
        var min = second / 60
        if (min < 10) {
            result += StringDecoder.decode("") + min
        } else {
            result += min.toString()
        }
        var sec = second % 60;
        if (sec < 10) {
            result += ":" + StringDecoder.decode("") + sec
        } else {
            result += ":$sec";
        }
        return result
    }

    private fun bindPriceAndCountdown() {
        // 设置价格
        val price = payArg.product.showAmount
        findViewCached<TextView>(R.id.tvPrice)!!.text = price

        // 设置赠送天数
        val info = payArg.product.freeDay.toString() + StringDecoder.decode("")
        findViewCached<TextView>(R.id.tvInfo)!!.text = info

        // 设置倒计时
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Catching here keeps an exception from ending the Timer thread, which would stop
                // later ticks.
                try{
                    count--
                    if (count <= 0) {
                        timer.cancel()
                        findViewCached<TextView>(R.id.tvCountInfo)!!.visibility = View.GONE
                    } else {
                        findViewCached<TextView>(R.id.tvCountInfo)!!.visibility = View.VISIBLE
                        var text = StringDecoder.decode("")
                        text += formatTime(count)
                        runOnMainThread {
                            findViewCached<TextView>(R.id.tvCountInfo)!!.text = text
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }, 0, 1000)
    }

    //=========================================窗口消失==================================================
    override fun onDismiss() {
        super.onDismiss()
        // Stops further ticks from touching views after the dialog is gone.
        timer.cancel()
        // Any dismissal not made through the confirm button, including imgClose, reports close.
        if(state == 0){
            payFailedDetainDialogCallback.close()
        }
    }
    override fun onShow() {
        super.onShow()
        val tracker = EventTracker
        // The product's showGoodsName is the content id, or an empty string when it is null.
        tracker.track(StringDecoder.decode(""),tracker.buildTrackParams(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            p2 = StringDecoder.decode(""),
            contentId = (payArg.product.showGoodsName) ?: ""
        ))

    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }
    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed_detain

}
