/*
 * Fills a view's date text and battery text from the current Calendar and NewAppWidgetManager's
 * monitor state. setupViews makes the same call.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import java.util.Calendar

/**
 * 跑马灯超级组件：日期、星期与电量，设备状态变化时重绑
 */
class MarqueeHolder {
    fun bindView(view: View) {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, hence the +1: on 5 March the text starts "3/5". Views
        // that are missing are skipped through ?.
        view.findViewById<TextView>(R.id.tvDate)?.text =
            "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]} ${WidgetUtils.getWeekdayName()}"
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${NewAppWidgetManager.monitorState.getColumn}%"
    }

    fun setupViews(view: View) = bindView(view)
}
