/*
 * Centered popup asking the user to accept an agreement. onCreate puts the app name between two
 * decoded strings in the first text view and wires the buttons. Agree passes 200 to the callback
 * and then dismisses, while cancel only dismisses and never calls back.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.ValueListener
import unnamed.StringDecoder

class ConfirmAgreementDialog(context: Context, callback: ValueListener<Int>) : BaseCenterPopupView(context) {
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    var customCallBack: ValueListener<Int>

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }

    override fun getMaxWidth(): Int {
        // Matches getPopupWidth, leaving 24dp on each side. For example, a 1080px screen at
        // density 3 gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }


    init {
        customCallBack = callback
    }

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.tv1) as TextView).text =
            StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        (findViewCached(R.id.tvAgree) as TextView).setOnClickListener {
            // The callback runs before dismiss, so the receiver gets 200 while the dialog is still
            // showing.
            customCallBack.call(200)
            dismiss()
        }
        (findViewCached(R.id.tvCancel) as TextView).setOnClickListener {
            dismiss()
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    // Looks the view up once and keeps it in the cache; views that are not found are not cached.
    fun findViewCached(viewId: Int): View? {
        // The return inside the lambda skips storing a missing view, so a later call searches for
        // it again.
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null }
    }
}
