/*
 * Shows a centred popup that reports the result of a set-up step. The type picks what is appended
 * to the details text and which logo is shown, and success alone fires tracking events. onCreate
 * builds and tints the details text once, then wires up the confirm and close buttons. Both
 * buttons dismiss the popup before they notify the optional callback. On success, one event is
 * tracked at creation and another on confirm, and each carries content.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.ColorParser
import unnamed.StringDecoder

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog.Callback?,
    private val content: String = "",
) : BaseCenterPopupView(activity) {
    /**
     * onCreate appends to this text rather than replacing it, so each call on the same instance
     * makes it longer.
     */
    private var details = StringDecoder.decode("")

    override fun onCreate() {
        super.onCreate()
        // Every type other than success takes the else branch.
        if (type == SetUpDialogType.success) {
            details += StringDecoder.decode("")
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    StringDecoder.decode(""), null, null, 0, null,
                    content
                )
            )
        } else {
            details += StringDecoder.decode("")
            // Only failure swaps the logo; success keeps whatever image the layout declares.
            findViewById<ImageView>(R.id.makeDialogSetupLogo)
                .setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        val spannableString = SpannableStringBuilder(details)
        // a hidden details text is empty: colour characters 2..12 only where they exist
        if (details.length >= 12) spannableString.setSpan(
            ForegroundColorSpan(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
            2,
            12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = spannableString

        // A null callback leaves only the dismiss; on success the confirm event is tracked after
        // the callback returns.
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            if (type == SetUpDialogType.success) {
                // Unlike the creation event, this one passes a non-null third argument.
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""), null, null, 0, null,
                        content
                    )
                )
            }
        }
        // Closing tracks nothing, for either type.
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    /**
     * onConfirm is called from the confirm button and close from the close icon, each after
     * dismiss().
     */
    interface Callback {
        fun onConfirm()
        fun close()
    }

}
