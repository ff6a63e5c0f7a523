/*
 * Registrations wait in a list until init runs. After that, init and each later registration flush
 * the whole list with the current state, so each registration is answered once and then dropped.
 */
package unnamed

/**
 * 账号状态：登录会话存在即为已登录；登录状态就绪后回调注册者（1 已登录，0 未登录）
 */
object AccountManager {
    private var initialized = false
    private val callbacks = ArrayList<ValueListener<Any>>()

    fun init() {
        initialized = true
        notifyState()
    }

    fun isEnabled(): Boolean = !TextChecker.isEmpty(SessionHolder.getSession())

    fun isLoggedIn(): Boolean = isEnabled()

    fun isRegistered(): Boolean = initialized

    fun isLoginRequired(): Boolean = AppManager.isLoginRequired()

    /** 账号被限制使用时不再请求运营内容 */
    fun isBlocked(): Boolean = AppAccessManager.getInstance().isBlocked()

    fun registerCallback(callback: ValueListener<Any>) {
        callbacks.add(callback)
        if (initialized) notifyState()
    }

    private fun notifyState() {
        val state = if (isLoggedIn()) 1 else 0
        // The list is copied and cleared before calling out, so a listener that registers again
        // from inside call does not change the list being iterated.
        val pending = ArrayList(callbacks)
        callbacks.clear()
        pending.forEach { it.call(state) }
    }
}
