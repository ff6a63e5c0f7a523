/*
 * Keeps the wall-clock millisecond time of the most recent onDialogShow call, which is 0 until the
 * first call.
 */
package unnamed

/**
 * 新人会员弹窗的展示记录
 */
object CoinManager {
    var lastShowTime = 0L
        private set

    fun onDialogShow() {
        lastShowTime = System.currentTimeMillis()
    }
}
