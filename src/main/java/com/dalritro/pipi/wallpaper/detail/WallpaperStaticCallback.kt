/*
 * LoginCallback that only logs. Each line starts with the scene's info text and the execId,
 * followed by the result on success or the word failed on failure.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ExecInfo
import unnamed.LoginCallback

/** 壁纸设置结果的上报回调 */
class WallpaperStaticCallback(private val bean: ExecInfo, private val scene: SetSuccessScene) : LoginCallback {
    override fun onSuccess(result: Any?) {
        Tag.info("${scene.info} ${bean.execId} $result")
    }

    override fun onFailed() {
        Tag.info("${scene.info} ${bean.execId} failed")
    }
}
