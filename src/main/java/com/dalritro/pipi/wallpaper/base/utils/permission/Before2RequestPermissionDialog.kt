/*
 * Center popup that shows a title and message before a permission request; its single button
 * dismisses the popup and then calls callback with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_before_to_request_permission.view.*

class Before2RequestPermissionDialog(
    context: Context,
    val title: String = "",
    val message: String = "",
    var callback: (Boolean) -> Unit,
) : BaseCenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_before_to_request_permission

    // Width is capped at the screen width minus 72dp, e.g. a 1080 px screen at density 3 gives
    // 1080 − 216 = 864 px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72F)

    override fun initPopupContent() {
        super.initPopupContent()
        tvKnow.setOnClickListener {
            dismiss()
            callback.invoke(true)
        }
        tvTitle.text = title
        tvInfo.text = message
    }
}
