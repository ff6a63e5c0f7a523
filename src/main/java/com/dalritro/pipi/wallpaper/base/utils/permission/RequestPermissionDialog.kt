/*
 * Center popup with a title, a message and two buttons, created only through the companion show,
 * which hands it to DialogBuilder. Clicks only dismiss; the result is reported from onDismiss as
 * onConfirm or onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_permission_dialog.view.*
import unnamed.DialogBuilder

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: ConfirmCallback
) :
    BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.layout_permission_dialog

    /**
     * Capped at screen width minus 64dp, 8dp wider than the pre-request dialog's cap.
     */
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)

    override fun initPopupContent() {
        super.initPopupContent()
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvSet.setOnClickListener {
            confirmed = true
            dismiss()
        }
        tvTitle.text = this@RequestPermissionDialog.title
        tvMessage.text = this@RequestPermissionDialog.info
    }

    /**
     * Set in the tvSet click before dismiss, so onDismiss sees true. Any other way of closing,
     * including tvCancel, leaves it false and reports onCancel.
     */
    private var confirmed = false

    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    companion object {
        /**
         * The only way to build this dialog from outside, since the constructor is private.
         */
        fun show(context: Context, title: String, info: String, callback: ConfirmCallback) {
            DialogBuilder.Builder(context)
                .setCustomPopup(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }

    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }

}
