package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

/** Asks for the storage permission that picking photos and videos needs, through PermissionHelper's read/write request. */
object PermissionRequester {
    fun request(activity: Activity, callback: PermissionUtils.SimpleCallback) =
        PermissionHelper.requestPermission4RW(activity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() = callback.onGranted()

            override fun onDenied() = callback.onDenied()
        })

    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) = request(activity, callback)
}
