/*
 * LoginCallback that only writes a log line with the ExecInfo's execId, followed by the result on
 * success or the word failed on failure.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.ExecInfo
import unnamed.LoginCallback

/** 3D 壁纸设置结果的上报回调 */
class Wallpaper3DCallback(private val bean: ExecInfo) : LoginCallback {
    override fun onSuccess(result: Any?) {
        Tag.info("3D ${bean.execId} $result")
    }

    override fun onFailed() {
        Tag.info("3D ${bean.execId} failed")
    }
}
