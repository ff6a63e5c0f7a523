package unnamed

import android.app.Activity
import android.app.Application

object AppManager {
    @JvmStatic
    fun getApplication(): Application = TODO()
    @JvmStatic
    fun showAgreement(activity: Activity, callback: NavCallback) {}
    @JvmStatic
    fun startFeature(activity: Activity, listener: AdCompletionListener) {}
    @JvmStatic
    fun isLoginRequired(): Boolean = false
    @JvmStatic
    fun getAppConfig(): AdConfig2 = TODO()
    @JvmStatic
    fun getClipboardString(key: String): String? = null
}
