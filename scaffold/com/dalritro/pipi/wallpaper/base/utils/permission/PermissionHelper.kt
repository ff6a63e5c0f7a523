// Temporary scaffold for PermissionHelper (shell, A01).
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

object PermissionHelper {
    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback) {}
}
