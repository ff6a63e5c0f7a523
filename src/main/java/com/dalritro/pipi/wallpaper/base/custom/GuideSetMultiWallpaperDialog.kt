/*
 * A full-screen guide popup built from the guide_set_multi_wallpaper layout. The companion show()
 * creates a new instance and displays it through DialogBuilder. When shown, onShow writes a
 * boolean flag to SPUtils and tracks an event. isGuideShown reads that flag back. Tapping
 * ivSetMultiWallpaper runs setWallpaperCallback and then dismisses. A tap on the root view only
 * dismisses.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideSetMultiWallpaperDialog(
    context: Context,
    var setWallpaperCallback: () -> Unit
) : BaseFullScreenPopupView(context) {
    
    var mContext: Context = context
    
    override fun getImplLayoutId(): Int {
        return R.layout.guide_set_multi_wallpaper
    }
    
    override fun onCreate() {
        super.onCreate()
        
        popupImplView.setOnClickListener {
            dismiss()
        }
        
        popupImplView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            // The callback runs before dismiss(), so it executes while the popup is still showing.
            setWallpaperCallback.invoke()
            dismiss()
        }
    }
    
    override fun onShow() {
        super.onShow()
        // The flag is written on display, not on confirmation. A guide that is dismissed without
        // tapping still makes isGuideShown return true afterwards.
        markGuideShown()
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
    }
    
    companion object {
        private val DECODED_TEXT = StringDecoder.decode("")
        
        fun isGuideShown(): Boolean {
            // runCatching turns any exception from the preference read into false, the same result
            // as a missing key.
            return runCatching { SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false) }.getOrDefault(false)
        }
        
        fun markGuideShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }
        
        /**
         * show() does not consult isGuideShown, so it displays the guide every time it is called.
         */
        fun show(context: Context, setWallpaperCallback: () -> Unit) {
            DialogBuilder.Builder(context)
                .asCustom(GuideSetMultiWallpaperDialog(context, setWallpaperCallback))
                .show()
        }
    }
}
