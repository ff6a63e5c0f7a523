/*
 * Full-screen guide popup. A tap anywhere on its content dismisses it. The video image opens the
 * video page in WebViewActivity and then dismisses the popup. It also carries a flag, true by
 * default, that callers can set and read through the accessor pair.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

class KYGuideDialog(mContext: Context) : BaseFullScreenPopupView(mContext) {

    var mContext: Context = mContext

    override fun onCreate() {
        super.onCreate()
        // This listener covers the whole content view. The image listener below takes precedence
        // for taps that land on the image.
        popupImplView.setOnClickListener {
            //关闭
            dismiss()
        }
        findViewById<ImageView>(R.id.imgVideo).setOnClickListener {
            // The page is started from the context passed to the constructor, before the popup is
            // dismissed.
            WebViewActivity.Companion.start(
                mContext,
                WebViewActivity.WebInfo.VIDEO_BELL
            )
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }
    open interface CloseListener{
        fun close()
    }
    private var showAd4GuideDismiss = true
    fun setShowAd4GuideDismiss(showAd: Boolean) {
        showAd4GuideDismiss = showAd
    }

    fun getShowAd4GuideDismiss(): Boolean {
        return showAd4GuideDismiss
    }

}
