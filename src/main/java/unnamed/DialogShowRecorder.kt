/*
 * Each record call saves the current millisecond time under one fixed key.
 */
package unnamed

/**
 * 记录酷音接入弹窗最近一次弹出的时间
 */
object DialogShowRecorder {
    private val lastShowKey = StringDecoder.decode("")

    fun record() {
        MmkvStore.putLong(lastShowKey, System.currentTimeMillis())
    }
}
