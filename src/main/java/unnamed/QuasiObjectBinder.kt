/*
 * Fills a view's date and battery text from the current calendar and NewAppWidgetManager's monitor
 * state.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import java.util.Calendar

/**
 * 拟物超级组件：日期与电量
 */
class QuasiObjectBinder {
    fun setupViews(view: View) {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so the third month reads 3 after adding 1; there is no
        // zero padding.
        view.findViewById<TextView>(R.id.tvDate).text = "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}"
        view.findViewById<TextView>(R.id.tvBattery).text = "${NewAppWidgetManager.monitorState.getColumn}%"
    }
}
