/*
 * Both public calls build a system intent and go through start. Start uses startActivityForResult
 * only when the context is an Activity.
 */
package unnamed

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开系统页面：本应用的权限设置页、开启蓝牙；由 Activity 打开时带请求码等结果
 */
object ActivityLauncher {

    fun launchForResult(context: Context, requestCode: Int) {
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)), requestCode)
    }

    fun openBluetooth(context: Context, requestCode: Int) {
        start(context, Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode)
    }

    private fun start(context: Context, intent: Intent, requestCode: Int) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // Outside an Activity there is no result to receive, so requestCode is dropped.
            // NEW_TASK is added because starting an activity from a non-Activity context requires
            // it.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
