/*
 * Passes each onLog call to every registered listener and remembers the last message for each
 * level. getListener returns that message by level, or null if none has arrived.
 */
package unnamed

/**
 * 日志监听：按类型记录最近一条日志，getListener 返回该类型最近的日志内容
 */
object LogListenerRegistry : LogListener {
    private val listeners = ArrayList<LogListener>()
    private val lastMessages = HashMap<Int, String?>()

    fun register(listener: LogListener) {
        // Duplicates are detected by equals, so each listener is called once per message.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun getListener(type: Int): String? = lastMessages[type]

    override fun onLog(level: Int, msg: String?) {
        lastMessages[level] = msg
        listeners.forEach { it.onLog(level, msg) }
    }
}
