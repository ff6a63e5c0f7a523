/*
 * Shows a centered prompt whose hint text is built from decoded fragments chosen by style, then
 * reports the user's answer through an optional CallBack before closing. Set the callback with
 * withCallBack before the popup is created. onCreate wires three buttons: two pass style plus a
 * result of 0 or 1, and the close icon only dismisses without reporting anything.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class CheckPermissionDialog(var activity: Activity, var style: Int = 0) : BaseCenterPopupView(activity) {

    var callBack: CallBack? = null

    override fun getImplLayoutId(): Int = R.layout.layout_check_permission_dialog

    /**
     * Caps the width at the screen width minus 64 dp in pixels, so a 1080 px screen at 3x density
     * gives 1080 - 192 = 888 px.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        // Any style other than 1 or 2, including the default 0, adds nothing between the leading
        // and trailing fragments.
        val content = when (style) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            else -> ""
        }
        val hintInfo = StringDecoder.decode("") + content + StringDecoder.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = hintInfo
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener { onNoOpenedClick(it) }
        findViewById<TextView>(R.id.tvOpened).setOnClickListener { onOpenedClick(it) }
    }

    private fun onNoOpenedClick(view: View) {
        callBack?.onResult(style, 0)
        dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOpenedClick(view: View) {
        callBack?.onResult(style, 1)
        dismiss()
    }

    /**
     * Returns this same dialog so the call can be chained after construction; passing null makes
     * both answer buttons dismiss without reporting.
     */
    fun withCallBack(callBack: CallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    interface CallBack {
        /**
         * @param result 0--未开启  1--已开启
         */
        fun onResult(style: Int, result: Int)
    }

}
