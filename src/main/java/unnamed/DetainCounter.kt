package unnamed

import com.blankj.utilcode.util.SPUtils

/** How often each retention dialog has been shown, kept in its own preferences file. */
object DetainCounter {
    private fun prefs() = SPUtils.getInstance("detain_counter")

    fun getCount(key: String): Int = prefs().getInt(key, 0)

    fun increment(key: String) {
        prefs().put(key, getCount(key) + 1)
    }
}
