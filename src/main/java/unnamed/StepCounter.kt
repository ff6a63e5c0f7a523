/*
 * Keeps a day string, a base count and the last reading in SharedPreferences, and subtracts the
 * base from the last reading.
 */
package unnamed

import com.blankj.utilcode.util.SPUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 今日步数：计步传感器给出开机以来的累计步数，每天第一次读数作为当天的起点
 */
object StepCounter {
    private const val KEY_DAY = "step_counter_day"
    private const val KEY_BASE = "step_counter_base"
    private const val KEY_LAST = "step_counter_last"

    /**
     * Locale.US keeps the digits ASCII, so stored and fresh day strings compare equally in any
     * locale.
     */
    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun onSensorSteps(totalSinceBoot: Int) {
        val sp = SPUtils.getInstance()
        val base = sp.getInt(KEY_BASE, -1)
        // The base restarts at the current reading on a new day, with no stored base, or when the
        // reading drops below the base. For example, with base 5000 a reading of 5300 keeps the
        // base and yields 300. A later reading of 200 resets the base to 200 and yields 0.
        if (sp.getString(KEY_DAY) != today() || base < 0 || totalSinceBoot < base) {
            sp.put(KEY_DAY, today())
            sp.put(KEY_BASE, totalSinceBoot)
        }
        sp.put(KEY_LAST, totalSinceBoot)
    }

    fun getStepCount(): Int {
        val sp = SPUtils.getInstance()
        // Until a reading has arrived today, the count is 0.
        if (sp.getString(KEY_DAY) != today()) return 0
        return (sp.getInt(KEY_LAST, 0) - sp.getInt(KEY_BASE, 0)).coerceAtLeast(0)
    }

    fun stepCount(): Int = getStepCount()
}
