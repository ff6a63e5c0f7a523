/*
 * Version name and first install time of the running app, read through DeviceInfoUtils, and the
 * app flag as "1" or "0".
 */
package unnamed

import com.blankj.utilcode.util.Utils

/**
 * 请求头里的应用信息：版本、首次安装时间与应用标记
 */
object ReportHelper {

    fun reportCode(appId: Int): String = DeviceInfoUtils.getVersionName(Utils.getApp())

    fun reportTime(appId: Int): Long = DeviceInfoUtils.getFirstInstallTime(Utils.getApp())

    fun getReportFlag(): String = if (DeviceInfoUtils.isAppFlagSet()) "1" else "0"
}
