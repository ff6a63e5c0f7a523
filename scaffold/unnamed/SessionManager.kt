// Temporary scaffold for unnamed.SessionManager (shell, A01).
package unnamed

import android.app.Activity
import android.content.Context

object SessionManager {
    val instance get() = this
    fun canAccessContent(): Boolean = true
    fun hasAnyVip(): Boolean = false
    fun isAuditMode(): Boolean = false
    fun isLoggedIn(): Boolean = false
    fun showProgress(context: Context? = null, activity: Activity? = null) {}
    fun dismissProgress(activity: Activity) {}
    fun showLoading(message: String, activity: Activity) {}
    fun hideLoading(activity: Activity) {}
}
