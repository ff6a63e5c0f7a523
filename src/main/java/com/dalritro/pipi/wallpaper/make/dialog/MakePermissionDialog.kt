/*
 * Shows a centred permission dialog whose confirm button and close icon both dismiss it before
 * notifying the optional PermissionCallback. For the reject type it replaces the details text with
 * a copy styled by a parsed colour. Views are looked up through a map cache that clearViewCache
 * empties.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ColorParser
import unnamed.StringDecoder

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionCallback?
) : BaseCenterPopupView(activity) {
    val views: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate() {
        super.onCreate()

        // Other dialog types keep the details text from the layout unchanged.
        if (dialogType == PermissionDialogType.reject) {
            val makePermissionDetails = StringDecoder.decode("")
            val mdViewsSchedule = SpannableStringBuilder(makePermissionDetails)
            val colorSpan = ForegroundColorSpan(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            // a hidden details text is empty: colour characters 2..5 only where they exist
            if (makePermissionDetails.length >= 5) mdViewsSchedule.setSpan(colorSpan, 2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            (findViewCached(R.id.makePermissionDetails) as TextView).text = mdViewsSchedule
        }

        (findViewCached(R.id.makePermissionSure) as TextView).setOnClickListener {
            // Dismissing first means the callback runs after the dialog starts closing, and with a
            // null callback the click only closes it.
            dismiss()

            callback?.onConfirm()
        }

        (findViewCached(R.id.makePermissionClose) as ImageView).setOnClickListener {
            dismiss()

            callback?.close()
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }


    override fun clearViewCache() {
        views.clear()
    }

    /**
     * Missing ids return null without being cached, so they are searched again on each call.
     */
    fun findViewCached(viewId: Int): View? {
        return views[viewId] ?: findViewById<View>(viewId)?.also { views[viewId] = it }
    }

    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }
}
