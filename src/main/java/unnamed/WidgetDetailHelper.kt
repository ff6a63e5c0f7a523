/*
 * Lunar-year counts: the remaining days come from MyAppWidgetHelper as text. The total is the sum
 * of the lengths of months 1 to 12 of today's lunar year.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import java.util.Calendar

/**
 * 超级组件详情：农历年的剩余天数与全年天数
 */
class WidgetDetailHelper {

    fun getRemainingDays(): String = MyAppWidgetHelper.getRemainingLunarYearDays().toString()

    fun getTotalDays(): Int {
        val cal = Calendar.getInstance()
        // MONTH counts from 0, hence the + 1.
        val year = DateFormatter.solarToLunar(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])[0]
        return (1..12).sumOf { DateFormatter.getLunarMonthDays(year, it) }
    }
}
