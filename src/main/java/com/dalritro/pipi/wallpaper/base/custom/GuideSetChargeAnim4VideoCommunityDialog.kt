/*
 * Shows a full-screen charge-animation guide with an animated finger hint. The guide closes on a
 * background tap, on a tap of ivCharge (which first calls onConfirm), or by itself after a delay.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

class GuideSetChargeAnim4VideoCommunityDialog(var mContext: Context, var callback: ChargeGuideCallback? = null) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_charge_anim_for_video_community
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.imgChargeGuideFinger) as? ImageView)?.run { visibility = View.VISIBLE }
        val afterShakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        (findCachedView(R.id.imgChargeGuideFinger) as ImageView).startAnimation(afterShakeAnim)

        popupImplView.setOnClickListener {
            dismiss()
        }
        // The callback is optional, so the dialog still closes when none was passed.
        popupImplView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        // Auto-dismiss the guide after three seconds if it is still showing.
        (findCachedView(R.id.imgChargeGuideFinger) as? ImageView)?.postDelayed({
            // The isAttachedToWindow check skips the dismissal if the guide was already closed by
            // a tap.
            if (isAttachedToWindow) dismiss()
        }, 3000)
    }

    /**
     * Only onConfirm is called in this dialog.
     */
    interface ChargeGuideCallback {

        fun onStepChanged(step: Int)

        fun onConfirm()
    }

}
