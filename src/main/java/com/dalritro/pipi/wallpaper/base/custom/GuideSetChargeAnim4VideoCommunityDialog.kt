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

    override fun onCreatePopup() {
        super.onCreatePopup()
        findCachedView<ImageView>(R.id.imgChargeGuideFinger)?.run { visibility = View.VISIBLE }
        val afterShakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.charge_detail_guide)
        findCachedView<ImageView>(R.id.imgChargeGuideFinger)!!.startAnimation(afterShakeAnim)

        guideView.setOnClickListener {
            dismiss()
        }
        guideView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            callback?.onConfirm()
            dismiss()
        }
        // Auto-dismiss the guide after three seconds if it is still showing.
        findCachedView<ImageView>(R.id.imgChargeGuideFinger)?.postDelayed({
            if (isShowing) dismiss()
        }, 3000)
    }

    interface ChargeGuideCallback {

        fun onStepChanged(step: Int)

        fun onConfirm()
    }

}
