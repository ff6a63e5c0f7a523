/*
 * Provides two kinds of click throttle. isFastClick uses one timestamp shared by every caller.
 * setOnClick, its aliases and the View extensions each keep a separate timestamp for every
 * listener they install.
 */
package unnamed

import android.view.View

/**
 * 防重复点击：两次点击间隔不足 [ViewClickUtil.INTERVAL] 毫秒时忽略后一次
 */
object ViewClickUtil {
    const val INTERVAL = 500L
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < INTERVAL
        // Only accepted clicks move the timestamp. Taps at 0, 300 and 600 ms are accepted,
        // rejected, then accepted, because 600 - 0 >= 500.
        if (!fast) lastClickTime = now
        return fast
    }

    fun setOnClick(view: View, block: (View) -> Unit) {
        // Starts at 0, so the first click on a view always passes.
        var last = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - last >= INTERVAL) {
                last = now
                block(it)
            }
        }
    }

    fun setClickListener(view: View, block: (View) -> Unit) = setOnClick(view, block)

    fun setOnSingleClickListener(view: View, block: (View) -> Unit) = setOnClick(view, block)

    fun setupClick(view: View) {
        view.isClickable = true
    }
}

fun View.setClickListener(block: (View) -> Unit) = ViewClickUtil.setOnClick(this, block)

fun View.setDebouncedClick(block: (View) -> Unit) = ViewClickUtil.setOnClick(this, block)

fun View.clickNoRepeat(block: (View) -> Unit) = ViewClickUtil.setOnClick(this, block)
