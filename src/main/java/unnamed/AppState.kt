/*
 * Reports whether the app is currently in the foreground.
 */
package unnamed

import com.blankj.utilcode.util.AppUtils

object AppState {
    fun isActive(): Boolean = AppUtils.isAppForeground()
}
