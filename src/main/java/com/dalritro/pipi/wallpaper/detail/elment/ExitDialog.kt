/*
 * Shows a centered exit confirmation in which the close icon and the cancel button only dismiss
 * the popup, while the exit button finishes every activity through ActivityUtils. An ad is loaded
 * into the flAd frame during onCreate unless isShowAd was passed as false.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer
import unnamed.AdLauncher
import unnamed.StringDecoder

class ExitDialog(var activity: Activity, var isShowAd: Boolean = true) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.layout_exit_dialog

    /**
     * Uses the same width cap as the permission prompt: the screen width minus 64 dp in pixels.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick(it) }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvExit).setOnClickListener { onExitClick(it) }
        // When isShowAd is false, the flAd frame is left untouched and no launcher is built.
        if(isShowAd){
            AdLauncher.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW).build().getContainer(AdContainer().apply { attach(findViewById<FrameLayout>(R.id.flAd)) }).prepare().load(activity)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onExitClick(view: View) {
        // This finishes all activities without calling dismiss first.
        ActivityUtils.finishAllActivities()
    }

}
