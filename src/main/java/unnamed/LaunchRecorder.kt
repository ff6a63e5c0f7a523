/*
 * record stores the current epoch milliseconds in MmkvStore, and lastLaunchTime reads them back.
 */
package unnamed

/**
 * 记录最近一次启动时间
 */
object LaunchRecorder {
    private val lastLaunchKey = StringDecoder.decode("")

    fun record() {
        MmkvStore.putLong(lastLaunchKey, System.currentTimeMillis())
    }

    fun lastLaunchTime(): Long = MmkvStore.getLong(lastLaunchKey)
}
