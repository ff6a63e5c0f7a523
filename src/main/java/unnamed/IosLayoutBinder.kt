/*
 * bind fills in the weekday name, the unpadded day of month (the 5th shows 5) and the battery text
 * with a percent sign. The view must contain all three IDs, or bind throws.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import java.util.Calendar

/**
 * iOS 超级组件：星期、日期与电量
 */
class IosLayoutBinder {
    fun bind(view: View) {
        view.findViewById<TextView>(R.id.tvWeekDay).text = WidgetUtils.getWeekdayName()
        view.findViewById<TextView>(R.id.tvDate).text = Calendar.getInstance()[Calendar.DAY_OF_MONTH].toString()
        view.findViewById<TextView>(R.id.tvBattery).text = "${NewAppWidgetManager.monitorState.getColumn}%"
    }
}
