/*
 * of joins the package name and version name with a colon, e.g. a.b:1.0.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.AppUtils

/**
 * 埋点附带的应用信息
 */
class InfoProvider(val info: String) {
    companion object {
        fun of(context: Context) = InfoProvider("${context.packageName}:${AppUtils.getAppVersionName()}")
    }
}
