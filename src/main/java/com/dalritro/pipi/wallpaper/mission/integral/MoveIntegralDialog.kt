/*
 * Full-screen popup that reports an exposure event once it is created, then wires two image
 * buttons. The exchange button reports a click, opens the integral entrance with the application
 * context and dismisses the popup. The close button reports a click and only dismisses it. All
 * events go through EventTracker with parameters from buildParams, and click events also carry a
 * model number.
 */
package com.dalritro.pipi.wallpaper.mission.integral

import android.app.Activity
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.IntegralEntranceHelper
import unnamed.StringDecoder

/**
 * 积分迁移弹窗
 */
class MoveIntegralDialog(var mContext: Activity) : BaseFullScreenPopupView(mContext) {

    private fun reportExposure() {
        EventTracker.track(StringDecoder.decode(""),
            EventTracker.buildParams(
                sceneId = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            ))
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_move_integral
    }

    override fun onCreate() {
        super.onCreate()
        // The exposure report is sent before the listeners are set, so it fires on every creation
        // even if neither button is tapped.
        reportExposure()
        setListeners()
    }

    private fun setListeners() {
        findViewById<ImageView>(R.id.exchange).setOnClickListener {
            reportClick(StringDecoder.decode(""))
            IntegralEntranceHelper.launch(mContext.applicationContext)
            dismiss()
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            reportClick(StringDecoder.decode(""))
            dismiss()
        }
    }

    /**
     * Kotlin's nullable toString turns a null productId into the text "null", so the model number
     * passed to buildParams is never null.
     */
    private fun reportClick(productId: String?) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                sceneId = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                modelNumber = productId.toString(),
                actionType = StringDecoder.decode("")
            )
        )
    }
}
