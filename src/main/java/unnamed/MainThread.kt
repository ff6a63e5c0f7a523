/*
 * Posts a block to the main looper's queue, so it runs later even when the caller is already on
 * the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 切到主线程执行
 */
object MainThread {
    private val handler = Handler(Looper.getMainLooper())

    fun post(block: () -> Unit) {
        handler.post(block)
    }
}
