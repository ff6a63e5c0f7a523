package unnamed

/**
 * 计数器状态
 */
data class CounterState(var value: Int = 0)
