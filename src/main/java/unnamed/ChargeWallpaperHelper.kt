/*
 * Saves the chosen wallpaper only once the permission to draw over other apps is held. If it is
 * already granted, the save happens at once. Otherwise a dialog lets the user open the permission
 * request, and the save runs from the grant callback. A denial only shows a toast.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** Sets a wallpaper as the charging animation, which shows over other apps. */
class ChargeWallpaperHelper(private val activity: Activity) {

    fun applyWallpaper(bean: WallPaperBean?) {
        // A null bean does nothing and does not even show the permission dialog.
        bean ?: return
        if (PermissionUtils.isGrantedDrawOverlays()) {
            save(bean)
            return
        }
        DialogBuilder.Builder(activity).asCustom(RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.Callback {
            override fun onOpen() {
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() = save(bean)

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        })).show()
    }

    private fun save(bean: WallPaperBean) {
        ChargeManager.saveWallPaper(activity, bean)
        ToastUtils.showShort(StringDecoder.decode(""))
    }
}
