/*
 * Callback that runs the same set step whether the preceding request succeeds or fails. That step
 * stops if the activity is finishing. Otherwise type 0 calls setVideoWallpaper, and any other
 * value opens the static setup dialog.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.LoginCallback

/**
 * 上报“下载设置”之后按类型设置：动态壁纸走系统动态壁纸，静态壁纸选择桌面/锁屏
 */
class DownloadForSetCallback(
    private val activity: Activity,
    private val type: Int,
    private val bean: WallPaperBean
) : LoginCallback {

    private fun set() {
        if (activity.isFinishing) return
        if (type == 0) {
            WallPaperModuleHelper.setVideoWallpaper(bean, activity, 0)
        } else {
            WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
        }
    }

    override fun onSuccess(result: Any?) {
        set()
    }

    /** 上报失败不影响设置 */
    override fun onFailed() {
        set()
    }
}
