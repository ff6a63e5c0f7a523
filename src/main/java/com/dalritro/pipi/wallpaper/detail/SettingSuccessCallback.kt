/*
 * Close handler for SettingSuccessfulDialog. When the dialog closes, it forwards the stored
 * activity, the scene and the possibly null ExecInfo to WallPaperModuleHelper.notifySetSuccess.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import unnamed.ExecInfo

/** 设置成功弹窗关闭后：按场景展示后续（广告、引导） */
class SettingSuccessCallback(
    private val activity: Activity,
    private val scene: SetSuccessScene,
    private val bean: ExecInfo?
) : SettingSuccessfulDialog.CloseCallback {
    override fun close() {
        WallPaperModuleHelper.notifySetSuccess(activity, scene, bean)
    }
}
