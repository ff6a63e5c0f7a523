/*
 * Renders the student calendar widget in its 2x2 or 4x2 size. A preview layout is inflated
 * off-screen, filled from the widget's saved config, captured to one bitmap and pushed to the
 * widget. bindWidget stores the context and draws once. Later redraws come from device status
 * events on the main thread, and they do nothing until bindWidget has stored a context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学生党小日历（2x2、4x2）
 */
class CalendarStudentAdapter(appWidgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(appWidgetId, config) {

    private var context: Context? = null
    private val logic = CalendarStudentViewLogic()

    private fun updateWidgetView() {
        val context = context ?: return
        val view = LayoutInflater.from(context).inflate(
            if (widgetInfo.code == WidgetType.Calender_Student_42.code) R.layout.layout_widget_student_calendar_42_preview
            else R.layout.layout_widget_student_calendar_22_preview, null
        )
        // If the saved config cannot be parsed, a default config is used, so the widget still
        // draws.
        val config = widgetInfo.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
        logic.collectTextViews(view)
        logic.updateBackground(context, view, config, widgetInfo)
        logic.updateTexts(view, widgetInfo)
        // The default config's text color is passed with the configured one as the fallback color.
        logic.updateTextColor(view, config.textColor, StudentCalendarConfig.createDefault().textColor)
        updatePictures(context, listOf(WidgetUtils.captureViewForWidget(view, widgetInfo)))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.status.contains(StringDecoder.decode(""))) {
            updateWidgetView()
        }
    }

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {
        this.context = context
        updateWidgetView()
    }
}
