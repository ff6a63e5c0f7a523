/*
 * Fills a widget layout with today's step count, the days left in the month, the month progress
 * and the current date. Every bindView call reads each value fresh.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar
import java.util.Calendar

/**
 * 月份进度数据绑定器
 */
class MonthProgressBinder {

    fun bindView(remoteViews: View) {

        // 当前步数
        val currentStep = StepCounter.getStepCount()
        remoteViews.findViewById<TextView>(R.id.tvTodayStep).text = "${currentStep}"

        //本月剩余天数
        remoteViews.findViewById<TextView>(R.id.tvMonthLast).text =
            "${StringDecoder.decode("")}${WidgetUtils.getDaysRemainingInMonth()}" + ""

        //本月进度
        remoteViews.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast).progress =
            WidgetUtils.getMonthProgress()

        // 日期
        val month = TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1
        val day = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH)

        // Calendar.MONTH is zero-based, so month adds one. In March, for example, month is 2 + 1 =
        // 3. Both month and day pass through getMonthName, so on the 14th the text joins
        // getMonthName(3), a decoded string and getMonthName(14).
        remoteViews.findViewById<TextView>(R.id.tvDate).text =
            "${WidgetUtils.getMonthName(month)}${StringDecoder.decode("")}${WidgetUtils.getMonthName(day)}${""}"
    }
}
