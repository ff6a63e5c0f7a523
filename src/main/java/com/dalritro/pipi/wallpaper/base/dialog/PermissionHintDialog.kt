/*
 * A full-screen popup that shows a permission hint text. Its companion keeps at most one popup
 * opened through show visible: it closes any earlier one, builds and displays a new one through
 * DialogBuilder, and remembers it weakly so dismissCurrent can close it later.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.layout_permission_warning_dialog.view.*
import unnamed.DialogBuilder

class PermissionHintDialog(
    var mContext: Context,
    var info: String
) : BaseFullScreenPopupView(mContext) {

    companion object PermissionHintDialogHelper {
        /**
         * Weak, so a remembered popup does not keep its Context alive. If the popup has already
         * been collected, dismissCurrent only clears the reference.
         */
        private var instanceRef: WeakReference<PermissionHintDialog>? = null

        fun dismissCurrent() {
            instanceRef?.get()?.dismiss()
            instanceRef = null
        }

        fun show(context: Context, info: String) {
            // 如果已有弹窗，先关闭旧弹窗
            dismissCurrent()
            val popup = PermissionHintDialog(context, info)

            DialogBuilder.Builder(context)
                .setPopupType(0)
                .setAnimation(PopupAnimation.NoAnimation)
                .asCustom(popup)
                .show()

            instanceRef = WeakReference(popup)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_permission_warning_dialog

    override fun onCreate() {
        super.onCreate()
        // The text is set in onCreate, once the layout views exist.
        tvMessage.text = info

    }

}
