/*
 * Shows a centered popup after an icon is made, with buttons to close it, make another icon or
 * open the icon library. Opening the popup sends a tracking event, and so do the make-another and
 * open-library buttons; close does not. buildPopup builds and shows it, and back press or an
 * outside touch dismisses it.
 */
package com.dalritro.pipi.wallpaper.iconmake

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.DialogIconMakeSuccessBinding
import unnamed.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.intDpToPx

class IconMakeSuccessDialog(context: Context) : CenterPopupView(context) {

    private lateinit var binding: DialogIconMakeSuccessBinding


    override fun initPopupContent() {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // Bind before the listeners are set; popupImplView is the view inflated from
        // getImplLayoutId.
        binding = DialogIconMakeSuccessBinding.bind(popupImplView)
        binding.closeButton.setOnClickListener { this.onCloseClick(it) }
        binding.makeAnotherButton.setOnClickListener(this::onDismissClick)
        binding.checkButton.setOnClickListener { this.onOpenLibClick(it) }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_icon_make_success

    /**
     * Caps the width at 300dp, converted to pixels for this context's screen density.
     */
    override fun getMaxWidth(): Int = intDpToPx(300, context)

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun openIconLib() {
        IconLibActivity.start(context)
    }



    private fun onDismissClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        dismiss()
    }

    private fun onOpenLibClick(view: View) {
        trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
        // dismissWith runs openIconLib only after the dismiss finishes, so the activity starts
        // once the popup has closed.
        dismissWith(this::openIconLib)
    }




    /**
     * Sends one tracking event. Its params join two fixed decoded strings with the given name and
     * value.
     */
    private fun trackEvent(name: String, value: String) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(StringDecoder.decode(""), StringDecoder.decode(""), name, value)
        )
    }

    companion object {
        /**
         * Returns the popup already shown, so the caller can keep it to dismiss it later.
         */
        fun buildPopup(context: Context): BasePopupView = DialogBuilder.Builder(context)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(IconMakeSuccessDialog(context))
            .show()
    }
}
