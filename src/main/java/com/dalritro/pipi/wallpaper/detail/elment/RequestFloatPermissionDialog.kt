/*
 * Asks the user to turn on a desktop floating window, offering a close button and an open button.
 * Events are recorded on show and on each click only when sceneType is 0, so the default of -1
 * records nothing. The open click dismisses first, then plays the floating-window voice hint, then
 * calls onOpen, leaving the permission step itself to the caller.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 请求桌面悬浮框
 */
class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: Callback? = null, // 点击开启的回调
    var sceneType: Int = -1, //场景类型，为 0 时上报事件
) : BaseCenterPopupView(mContext) {

    interface Callback {
        fun onOpen()
    }


    override fun getImplLayoutId(): Int = R.layout.layout_request_float_permission_dialog


    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Closing records its event only for scene 0, then dismisses without calling the
            // callback.
            if (sceneType == 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            dismiss()
        }

        popupImplView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                )
            }
            // Dismissal comes before the voice hint and onOpen, so the popup is already going away
            // when the caller reacts.
            dismiss()
            //语音引导 福利悬浮框
            VoiceHintHelper.playHint(context, VoiceHintHelper.SceneType.FLOAT)
            // callback is nullable, so without one the open click still dismisses and plays the
            // hint.
            callback?.onOpen()
        }
    }

    override fun onShow() {
        super.onShow()
        // The show event is tied to onShow rather than onCreate, and it uses the same sceneType
        // check as the clicks.
        if (sceneType == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), dialogId = StringDecoder.decode(""))
            )
        }
    }
}
