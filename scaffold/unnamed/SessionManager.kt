package unnamed

import android.app.Activity

object SessionManager {
    fun isLoggedIn(): Boolean = false
    fun hasAnyVip(): Boolean = false
    fun hasVipTypeOne(): Boolean = false
    fun canAccessContent(): Boolean = false
    fun isVip(): Boolean = false
    fun requireLogin(activity: Activity) {}
    fun showProgress(message: String = "", tag: Int = 0, view: Activity? = null) {}
    fun dismissProgress(container: Activity? = null) {}
}
