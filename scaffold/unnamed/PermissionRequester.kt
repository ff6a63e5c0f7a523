package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils

object PermissionRequester {
    fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {}
}
