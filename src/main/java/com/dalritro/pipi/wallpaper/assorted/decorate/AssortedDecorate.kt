/*
 * Runs the deep-beautify flow only when two permissions are present: overlay drawing and
 * accessibility. decorate either starts the flow at once or shows PermissionForDecorateViewDialog.
 * That dialog calls back into startDecorate from its dismiss handling, so both paths end in the
 * same flag setup, the wallpaper call and the non-cancelable success dialog.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AccessibilityChecker
import unnamed.DialogBuilder
import unnamed.StringDecoder

/**
 * Description 深度美化流程
 * 先判断是否开启【无障碍】与【悬浮窗】权限，如果2个权限都同时开启，就可以直接开始深度美化流程了；
 * 如果没开启则弹框提示开启，弹框关闭时若2个权限都已开启，就开始深度美化流程。
 * 弹框会在onStart时更新权限状态。
 *
 */
class AssortedDecorate(val activity: Activity) {

    companion object {

        //是否有悬浮窗权限
        private fun isOverlayGranted(): Boolean {
            // Below API 23 (M) this short-circuits to true, so PermissionUtils is consulted only
            // on M and later.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
        }

        /**
         * Also called by the permission dialog; returns false if either permission is missing.
         */
        fun canDecorate(context: Context): Boolean {
            return isOverlayGranted() && AccessibilityChecker.isEnabled(context)
        }
    }

    private fun startDecorate(wallpaper: WallPaperBean) {
        AccessibilityChecker.apply {
            // Both adjust flags and the alpha are written before markWallpaper is called inside
            // the same apply block.
            isFirstAdjustComplete = true
            isSecondAdjustComplete = true
            saveAlpha(100)
            // 应用壁纸
            markWallpaper(activity, wallpaper)
        }
        showSuccessDialog()
    }

    private fun showSuccessDialog() {
        // Not cancelable, so back presses and outside taps leave it showing.
        DialogBuilder.Builder(activity).setCancelable(false)
            .setView(AssortedSettingSuccessfulDialog(activity, StringDecoder.decode("")))
            .show()
    }


    fun decorate(wallpaper: WallPaperBean?) {
        // A null wallpaper does nothing, and no dialog is shown.
        if (wallpaper == null) {
            return
        }
        if (canDecorate(activity.applicationContext)) {
            startDecorate(wallpaper)
        } else {
            // The lambda captures this wallpaper. The dialog runs it on dismiss only if both
            // permissions are granted by then; closing without them ends the flow silently.
            DialogBuilder.Builder(activity).setView(PermissionForDecorateViewDialog(activity) {
                startDecorate(wallpaper)
            }).show()
        }
    }
}
