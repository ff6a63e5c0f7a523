/*
 * A full-screen guide popup built from the guide_set_text_lock layout. It reports its close reason
 * through TextLockCallback and does no event tracking. Tapping the root view dismisses with
 * closeState 0. Tapping ivCharge sets closeState to 1 and calls onConfirm before dismissing.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetTextLockDialog(
    context: Context,
    var callback: TextLockCallback? = null
) : BaseFullScreenPopupView(context) {
    
    var mContext: Context = context
    
    /**
     * 0: 返回,取消
     * 1: 设置
     */
    var closeState = 0
    
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_text_lock
    }
    
    override fun onCreate() {
        super.onCreate()
        
        popupImplView.setOnClickListener {
            dismiss()
        }
        
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            // closeState is set before dismiss() so that onDismiss reports 1 rather than 0.
            closeState = 1
            callback?.onConfirm()
            dismiss()
        }
    }
    
    override fun onShow() {
        super.onShow()
    }
    
    override fun onDismiss() {
        super.onDismiss()
        // This is called on every dismissal. On the ivCharge path it comes after onConfirm.
        callback?.onResult(closeState)
    }
    
    interface TextLockCallback {
        fun onResult(state: Int)
        fun onConfirm()
    }
}
