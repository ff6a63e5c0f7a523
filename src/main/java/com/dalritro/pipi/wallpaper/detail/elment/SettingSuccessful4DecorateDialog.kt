/*
 * Shows a centered popup after a set-success, fixed at the screen width minus 64 dp, with its tv2
 * text styled in three colored segments. The close icon and the confirm button each record a
 * tracking event and then call dismiss. While closeState is still 0, dismiss reports 200 to the
 * caller's callback. When the popup is destroyed, it records one more event and lowers the set
 * count kept by WallPaperModuleHelper.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.dialog_layout_setting_callback_for_decorate.view.*
import unnamed.ColorParser
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean: ExecItem? = null,
    var callback: (Int) -> Unit = {}
) : BaseCenterPopupView(activity) {

    /** 为 0 时，关闭弹窗会回调 200 */
    var closeState = 0

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    // Max width and popup width use the same formula, so the popup is fixed at screen width minus
    // 64 dp. On a 1080 px screen at density 3, that is 1080 - 192 = 888 px.
    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)

    override fun dismiss() {
        // The base dismissal runs before the callback. Setting closeState to any non-zero value
        // beforehand suppresses the 200.
        super.dismiss()
        if (closeState == 0) {
            callback.invoke(200)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Posted to tv2's queue, so the spans are applied on a later main-thread turn, after
        // onCreate returns.
        tv2.post {
            SpanUtils.with(
                tv2
            )
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                .create()
        }

        imgSettingClose.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }

        tvSure.setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        // Runs on destroy regardless of closeState or of which button closed the popup.
        WallPaperModuleHelper.decrementSetCount()
    }
}
