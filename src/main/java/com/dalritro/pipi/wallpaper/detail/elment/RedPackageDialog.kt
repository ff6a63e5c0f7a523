/*
 * Shows a full-width red-package popup that starts closed, reveals the amount and a use button
 * when opened, and reports the outcome through Callback. onCreate fills the price and hint from
 * redPackage, records an event and wires three clicks. The open click changes views in place
 * through showOpenState, while the use and close clicks dismiss the popup. The use click and
 * onDismiss share call2CloseDialog, so a confirm is not also reported as a close.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringDecoder

class RedPackageDialog(
    var mContext: Context,
    var callback: Callback? = null,
    var redPackage: RedPackage?
) : BaseCenterPopupView(mContext) {

    /**
     * onConfirm runs after the use button dismisses the popup, and close runs from onDismiss for
     * other dismissals; onCancel is not called anywhere in this class.
     */
    interface Callback {
        fun onCancel()
        fun onConfirm()
        fun close()
    }

    // 为 false 时关闭弹框不回调 close
    var call2CloseDialog = true

    /**
     * Both the max width and the popup width are the screen width, so the popup spans the whole
     * screen horizontally.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), dialogId = StringDecoder.decode(""))
        )
        // A null redPackage or a null field leaves the text empty instead of failing.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""
        //红包打开
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Opening does not dismiss; the popup stays up and switches to the open state.
            showOpenState()
        }

        //使用红包
        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // Cleared before dismiss so that onDismiss skips close(); onConfirm runs after the
            // dismiss, so the caller gets only the confirm callback.
            call2CloseDialog = false
            dismiss()
            callback?.onConfirm()
        }


        //关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            )
            // call2CloseDialog is left as it is, so while it is still true onDismiss reports
            // close().
            dismiss()
        }
    }

    /**
     * Switches the same layout from the closed state to the open state. It hides the closed title,
     * the open animation and the hint, shows the open title, price row and use button, and swaps
     * the root background. The amount was already set in onCreate, so only visibility changes
     * here.
     */
    private fun showOpenState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    override fun onDismiss() {
        super.onDismiss()
        if (call2CloseDialog && callback != null) {
            callback?.close()
        }
    }
}
