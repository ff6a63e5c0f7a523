/*
 * Writes today's date as month/day, and the weekday name, into the given view each time decorate
 * is called.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import java.util.Calendar

/**
 * 漫画风超级组件：日期与星期
 */
class ComicStyleDecorator {
    fun decorate(view: View) {
        val calendar = Calendar.getInstance()
        // Calendar months start at 0, hence the +1: 5 March shows as 3/5.
        view.findViewById<TextView>(R.id.tvDate).text = "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}"
        view.findViewById<TextView>(R.id.tvWeekDay).text = WidgetUtils.getWeekdayName()
    }
}
