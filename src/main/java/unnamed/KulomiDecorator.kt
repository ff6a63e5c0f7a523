/*
 * decorate writes the zero-padded 24-hour time (9:05 gives 09:05) and the month/day into tvTime
 * and tvDate.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import java.util.Calendar

/**
 * 库洛米超级组件：时间与日期
 */
class KulomiDecorator {
    fun decorate(view: View) {
        val calendar = Calendar.getInstance()
        view.findViewById<TextView>(R.id.tvTime).text =
            "%02d:%02d".format(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
        // Calendar months start at 0, hence the +1; March 7 shows 3/7.
        view.findViewById<TextView>(R.id.tvDate).text = "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}"
    }
}
