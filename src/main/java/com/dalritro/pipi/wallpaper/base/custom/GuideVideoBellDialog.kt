/*
 * Shows a full-screen guide popup with a close control and an image that opens
 * HotSubjectWallpaperListAct. A tracking event is sent when the popup is created, when the image
 * is tapped, and when it is dismissed some other way. The showAd4GuideDismiss flag joins the two
 * exits: the image handler clears it before calling dismiss(), and onDismiss only tracks and calls
 * callback while it is still true.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import kotlinx.android.synthetic.main.guide_look_video_bell.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 热门视频铃声引导弹窗
 */


class GuideVideoBellDialog(var mContext: Context, var callback: CloseCallback? = null) :
    BaseFullScreenPopupView(mContext) {

    //是否展示广告
    var showAd4GuideDismiss = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_video_bell
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(item_name = StringDecoder.decode(""), page_view = StringDecoder.decode(""), function_name = StringDecoder.decode("")))
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Leaves showAd4GuideDismiss as it is, so closing here still reaches callback.
        closeView.setOnClickListener {
            dismissOnClick()
        }
        findViewById<ImageView>(R.id.imgVideoBell).setOnClickListener {
            openSubjectListAndDismiss()
        }
    }


    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) {
            EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(item_name = StringDecoder.decode(""), page_view = StringDecoder.decode(""), module_name = StringDecoder.decode(""), function_name = StringDecoder.decode("")))
            callback?.close()
        }
    }

    private fun dismissOnClick() {
        dismiss()
    }

    private fun openSubjectListAndDismiss() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.createParams(item_name = StringDecoder.decode(""), page_view = StringDecoder.decode(""), module_name = StringDecoder.decode(""), function_name = StringDecoder.decode("")))
        mContext.startActivity(Intent(mContext, HotSubjectWallpaperListAct::class.java))
        // Cleared before dismiss() so that onDismiss skips its event and callback once the user
        // has gone to the list screen.
        showAd4GuideDismiss = false
        dismiss()
    }

    /**
     * Its close() is called from onDismiss only when the image was not tapped and a callback was
     * given.
     */
    interface CloseCallback {
        fun close()
    }
}
