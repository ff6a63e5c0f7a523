/*
 * Shows a full-screen guide that records a tracking event when it is created and another on each
 * tap. Tapping anywhere closes the guide and notifies the caller through CloseListener. Tapping
 * imgHomePet opens PetAct instead and turns off that notification, so showAd4GuideDismiss decides
 * in onDismiss whether close() is called.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.pet.PetAct
import unnamed.EventTracker
import unnamed.StringDecoder

class GuidePetDialog(var mContext: Context, var callback: CloseListener? = null) : BaseFullScreenPopupView(mContext) {

    /**
     * close() is called only from onDismiss, and only while showAd4GuideDismiss is still true.
     */
    interface CloseListener {
        
        fun  close()
    }
    
    override fun getImplLayoutId(): Int {
        return R.layout.guide_look_pet
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.transfer(
                StringDecoder.decode(""), StringDecoder.decode(""), actionName = StringDecoder.decode("")
            )
        )
    }

    override fun initPopupContent() {
        super.initPopupContent()
        popupImplView.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.transfer(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            dismiss()
        }
        // The !! throws if the layout has no imgHomePet.
        findCachedView(R.id.imgHomePet)!!.setOnClickListener{
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.transfer(
                    StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                )
            )
            mContext.startActivity(Intent(mContext, PetAct::class.java))
            // This is set before dismiss() so that onDismiss sees false and does not call close()
            // after PetAct has been started.
            showAd4GuideDismiss = false
            dismiss()
        }
    }

    /**
     * This defaults to true, so any dismissal other than the imgHomePet tap calls the callback.
     */
    var showAd4GuideDismiss : Boolean = true

    override fun onDismiss() {
        super.onDismiss()
        if (showAd4GuideDismiss) callback?.close()
    }
}
