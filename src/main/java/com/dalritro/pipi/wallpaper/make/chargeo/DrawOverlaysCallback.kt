/*
 * Resumes the charge-wallpaper upload through the activity when the overlay permission is granted,
 * and shows a short toast when it is denied.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

class DrawOverlaysCallback(private val activity: MakeChargeoActivity) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        //用户开启悬浮窗权限
        activity.invokeSuperEnsurePermission()
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
