/*
 * Keeps the latest record() time from elapsedRealtime, 0 before any call; DEFAULT is a shared
 * instance.
 */
package unnamed

import android.os.SystemClock

//记录支付流程各步骤的时间点
class PayTracker {
    var lastRecordTime = 0L
        private set

    fun record() {
        lastRecordTime = SystemClock.elapsedRealtime()
    }

    companion object {
        val DEFAULT = PayTracker()
    }
}
