/*
 * Calls callback.onTick on the main thread every periodMillis, with the first tick one period
 * after start, until stop is called.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/**
 * 主线程上按固定间隔重复回调，直到 stop
 */
class LoopTimer(private val callback: Callback, private val periodMillis: Long = 1000L) {

    interface Callback {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // Rechecked on each run, so a tick that still runs after stop neither calls back nor
            // reschedules.
            if (!running) return
            callback.onTick()
            handler.postDelayed(this, periodMillis)
        }
    }

    fun start() {
        // Repeat calls are ignored, so only one chain of ticks is ever posted.
        if (running) return
        running = true
        handler.postDelayed(tick, periodMillis)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
