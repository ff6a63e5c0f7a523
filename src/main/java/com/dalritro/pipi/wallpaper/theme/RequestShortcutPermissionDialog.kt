/*
 * Shows a centred popup whose right button sends the user to this app's system details settings
 * page. onCreate wires the buttons after calling super.onCreate(). The close icon and the left
 * button only dismiss the popup. The right button opens the settings page, then dismisses.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class RequestShortcutPermissionDialog(var mContext:Context):BaseCenterPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        setupClickListeners()
    }
    /**
     * The views are looked up by id in the implementation layout, so each id here must exist in
     * that layout or findViewById fails.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            PermissionUtils.launchAppDetailsSettings()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_request_shortcuts_permission
    }

    /**
     * Matches getPopupWidth, so the popup is always the screen width minus 64 dp, whichever limit
     * applies.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
