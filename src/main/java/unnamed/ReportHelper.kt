package unnamed

import com.blankj.utilcode.util.Utils

/**
 * 请求头里的应用信息：版本、首次安装时间与应用标记
 */
object ReportHelper {

    fun reportCode(appId: Int): String = DeviceInfo2.getVersionName(Utils.getApp())

    fun reportTime(appId: Int): Long = DeviceInfo2.getFirstInstallTime(Utils.getApp())

    fun getReportFlag(): String = if (DeviceInfo2.isAppFlagSet()) "1" else "0"
}
