/*
 * Holds a single replaceable listener that other modules read for account state; setting null
 * clears it.
 */
package unnamed

/**
 * 调试时给其它模块查询账号状态
 */
object AccountStateBridge {
    var listener: Listener? = null
        private set

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        fun isRegistered(): Boolean
        fun isLoggedIn(): Boolean
    }
}
