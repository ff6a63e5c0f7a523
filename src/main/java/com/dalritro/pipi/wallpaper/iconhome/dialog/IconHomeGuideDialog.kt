/*
 * Shows a full-screen, dark, shadowless guide overlay that hosts an IconHomeGuideView placed at
 * anchorPoint. Tapping the guide reports a tracking event, runs the caller's callback and then
 * dismisses. Any other dismissal, such as an outside touch, skips the callback.
 */
package com.dalritro.pipi.wallpaper.iconhome.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.iconhome.view.IconHomeGuideView
import unnamed.DialogBuilder
import unnamed.build
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 首页引导弹窗
 *
 * anchorPoint: 传给 IconHomeGuideView 的定位坐标
 */

@SuppressLint("ViewConstructor")
class IconHomeGuideDialog(
    context: Context,
    private val anchorPoint: Point,
    private val callback: () -> Unit
) : FullScreenPopupView(context) {

    companion object IconHomeGuideDialogFactory {
        /**
         * 创建首页引导弹窗
         *
         * @param context 上下文
         * @param point   引导定位坐标
         * @param callback  引导被点击关闭后的回调
         * @return BasePopupView
         */
        fun create(
            context: Context,
            point: Point,
            callback: () -> Unit
        ): BasePopupView {
            // Keeping the view after dismissal (isDestroyOnDismiss false) means the returned popup
            // can be shown again. With isRequestFocus(false) the overlay does not take focus from
            // the screen below.
            return DialogBuilder.Builder(context)
                .dismissOnTouchOutside(true)
                .isDestroyOnDismiss(false)
                .isDarkTheme(true)
                .hasShadowBg(false)
                .isRequestFocus(false)
                .asCustom(IconHomeGuideDialog(context, point, callback))
                .build()
        }
    }

    override fun onCreate() {
        // The guide view reports its click through this lambda.
        addView(IconHomeGuideView(context, anchorPoint) {
            EventTracker.report(
                StringDecoder.decode(""), EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The caller's callback runs before the dismissal starts.
            callback()
            dismiss()
        })
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_icon_home_guide
}
