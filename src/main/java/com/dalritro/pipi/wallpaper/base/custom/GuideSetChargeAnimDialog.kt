/*
 * A full-screen guide popup built from the guide_set_charge_anim layout that reports how it was
 * closed through ChargeAnimCallback. closeState starts at 0. Tapping the root view dismisses the
 * popup with closeState still 0. Tapping ivCharge sets closeState to 1, calls onConfirm and then
 * dismisses. onDismiss reads closeState to decide whether to track a cancel event, then passes it
 * to onResult. Events are sent through EventTracker on show, on confirm and on a non-confirm
 * close.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideSetChargeAnimDialog(
    context: Context,
    var callback: ChargeAnimCallback? = null
) : BaseFullScreenPopupView(context) {
    
    var mContext: Context = context
    
    /**
     * 0: 返回,取消
     * 1: 设置
     */
    var closeState = 0
    
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim
    }
    
    override fun onCreate() {
        super.onCreate()
        
        // A tap on the root view leaves closeState untouched, so a fresh popup closed here reports
        // onResult(0).
        popupImplView.setOnClickListener {
            dismiss()
        }
        
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // closeState must be set before dismiss(), because onDismiss reads it. This makes
            // onDismiss skip the cancel event and pass 1, so the order is onConfirm first, then
            // onResult(1).
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }
    
    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }
    
    override fun onDismiss() {
        super.onDismiss()
        // Only closes other than the ivCharge path (closeState 0) send this event.
        if (closeState != 1) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // This runs on every dismissal, whichever path closed the popup.
        callback?.onResult(closeState)
    }
    
    interface ChargeAnimCallback {
        fun onResult(state: Int)
        fun onConfirm()
    }
}
