/*
 * Persists the login session token in the SPUtils store named session under the key token. Passing
 * null to setSession removes the key, after which getSession returns null again.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils

/**
 * 登录会话：登录接口返回的 token，退出登录时清空
 */
object SessionHolder {
    private const val STORE = "session"
    private const val KEY_TOKEN = "token"

    fun getSession(): String? = SPUtils.getInstance(STORE).getString(KEY_TOKEN, null)

    fun setSession(session: String?) {
        if (session == null) SPUtils.getInstance(STORE).remove(KEY_TOKEN)
        else SPUtils.getInstance(STORE).put(KEY_TOKEN, session)
    }
}
