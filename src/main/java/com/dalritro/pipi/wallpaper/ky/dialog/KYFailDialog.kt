/*
 * Centered popup for the failure case. It caps its width at the screen width minus 80dp, and both
 * the close icon and the confirm button dismiss it. Every dismissal, however it is triggered, then
 * runs the callback passed in by the caller.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class KYFailDialog(activity: Activity, qj: () -> Unit) : BaseCenterPopupView(activity) {

    var closeCallback = qj
    override fun getMaxWidth(): Int {
        // The width cap leaves 40dp on each side. For example, a 1080px-wide screen at density 3
        // gives 1080 - 240 = 840px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80F)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            this.dismiss()
        }
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            this.dismiss()
        }
    }

    /**
     * The callback runs here rather than in the click handlers, so it fires on any dismissal.
     */
    override fun onDismiss() {
        super.onDismiss()
        closeCallback()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_fail
    }
}
