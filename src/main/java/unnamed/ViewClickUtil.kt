package unnamed

import android.view.View

/**
 * 防止快速重复点击
 */
object ViewClickUtil {
    private const val INTERVAL = 500L
    private var lastClickTime = 0L

    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        val fast = now - lastClickTime < INTERVAL
        if (!fast) lastClickTime = now
        return fast
    }

    fun setupClick(view: View) {
        view.isClickable = true
    }

    fun setClickListener(view: View, listener: (View) -> Unit) {
        view.setOnClickListener { if (!isFastClick()) listener(it) }
    }
}
