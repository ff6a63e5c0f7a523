/*
 * Centered popup announcing that the new-user VIP was granted. onCreate logs a show event. It
 * fills the name text from NewPeopleVipManager's bean and marks the VIP as gained. Both buttons
 * log their own event and dismiss. onDismiss then notifies the optional CallBack, so callers learn
 * of the close regardless of which button was used.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_gain_new_people_vip.view.*
import unnamed.EventTracker
import unnamed.NewPeopleVipManager
import unnamed.StringDecoder

/**
 * The callback defaults to null, in which case dismissal notifies no one.
 */
class GainNewBoyVipDialog(context: Context, mCallBack: CallBack? = null) : BaseCenterPopupView(context) {
    var mContext: Context = context
    var callBack: CallBack? = mCallBack

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }

    override fun getMaxWidth(): Int {
        // Caps width at 296dp in pixels; at density 3 this is 888px.
        return ConvertUtils.dp2px(296f)
    }


    override fun onCreate() {
        super.onCreate()

        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )
        )

        // The bean may be null, so free may be null.
        val inviteData = NewPeopleVipManager.getVipBean()

        var free = inviteData?.freeVipCompleteDoc
        // TextUtils.isEmpty treats null and "" alike, so a missing bean or empty doc both show the
        // decoded fallback.
        tvVipName.text = if (TextUtils.isEmpty(free)) StringDecoder.decode("") else free

        // Runs when the popup is created, before any click, so the gain is recorded even if the
        // user only taps close.
        NewPeopleVipManager.onVipGained()

        // Confirm and close differ only in the tracked event parameters.
        tvSure.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 消失
            dismiss()
        }

        imgClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // 消失
            dismiss()
        }

    }


    /**
     * Both buttons reach this through dismiss().
     */
    override fun onDismiss() {
        super.onDismiss()

        if (callBack != null) {
            callBack!!.close()
        }
    }


    /**
     * Implemented by the opener to react once the dialog is gone.
     */
    interface CallBack {
        // 关闭
        fun close()
    }
}
