/*
 * Renders the worker-calendar widget in a 4x2 or 2x2 layout. It inflates an ordinary view, lets
 * CalendarWorkerViewLogic fill and color it, draws it into a bitmap and pushes that bitmap through
 * RemoteViews to the AppWidgetManager. bindWidget picks the layout from the config code, and any
 * code other than the 4x2 one gets the 2x2 render. The last inflated view is kept so the
 * main-thread EventBus handler can reuse its context and redraw when a matching device status
 * arrives.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 工作日历双样式组件适配器
 *
 * 负责管理工作日历组件的绑定逻辑及挂件视图展示
 */
class CalendarWorkerAdapter(
    widgetId: Int,
    widgetConfig: ResourceConfigEntity
) : BaseWidgetAdapter(widgetId, widgetConfig) {

    /**
     * Last inflated view; it is null until a render has run, and the event handler returns without
     * redrawing while it is null.
     */
    private var widgetView: View? = null
    /**
     * One logic instance is shared by both layouts; collectDayViews is run on each fresh inflation
     * before binding or coloring, since it is handed the new view.
     */
    private val calendarLogic = CalendarWorkerViewLogic()

    /**
     * 颜色被禁用时返回黑色
     */
    private fun resolveTextColor(colorBean: ColorBean): Int {
        // For example, a disabled bean whose color is white still yields Color.BLACK, while an
        // enabled one yields its own color.
        return if (colorBean.disable) Color.BLACK else colorBean.color
    }

    /**
     * 内部私有方法：渲染 4x2 日历
     */
    private fun renderCalendar42Widget(context: Context, appWidgetManager: AppWidgetManager, widgetConfig: ResourceConfigEntity) {
        // Inflated without a parent, so the view is only laid out and drawn into a bitmap and
        // never attached to a window.
        val widgetViewLocal = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_42, null)
        calendarLogic.collectDayViews(widgetViewLocal)

        // The stored config is parsed from widgetInfo, not from the widgetConfig argument; if
        // parsing yields null, the default config supplies the colors.
        val widgetConfigLocal = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()

        // 数据绑定与字体颜色应用
        calendarLogic.bindWidgetView(context, widgetViewLocal)
        // Receives both the configured text color and the default config's text color, so the
        // logic has a fallback color to apply.
        calendarLogic.updateTextColor(
            widgetViewLocal,
            widgetInfo,
            widgetConfigLocal.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )

        // Kept so that onDeviceStatusChangeMsg can later recover a context from it.
        widgetView = widgetViewLocal
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)

        // Size comes from the passed config: index 0 is the width and index 1 the height handed to
        // the bitmap draw.
        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        val bitmap = WidgetUtils.drawViewToBitmap(widgetViewLocal, widgetSize[0], widgetSize[1])
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        // Tapping anywhere on the root opens the detail screen for this widgetId.
        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        // Pushes the finished RemoteViews; nothing reaches the home screen before this call.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 内部私有方法：渲染 2x2 日历
     */
    private fun renderCalendar22Widget(context: Context, appWidgetManager: AppWidgetManager, widgetConfig: ResourceConfigEntity) {
        val widgetViewLocal = LayoutInflater.from(context).inflate(R.layout.view_widget_worker_calendar_22, null)
        calendarLogic.collectDayViews(widgetViewLocal)

        val widgetConfigLocal = widgetInfo.parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.createDefault()

        // 数据绑定与字体颜色应用
        calendarLogic.applyDayLayout(context, widgetViewLocal)
        calendarLogic.updateTextColor(
            widgetViewLocal,
            widgetInfo,
            widgetConfigLocal.textColor,
            WorkerCalendarConfig.createDefault().textColor
        )

        widgetView = widgetViewLocal
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)

        val widgetSize = WidgetUtils.getWidgetSizeFor(context, widgetConfig)
        val bitmap = WidgetUtils.drawViewToBitmap(widgetViewLocal, widgetSize[0], widgetSize[1])

        // The two clock views are set on the RemoteViews rather than drawn into the bitmap, so
        // they are colored here with the same disabled-means-black rule.
        val actualTitleColor = resolveTextColor(widgetConfigLocal.textColor)
        remoteViews.setTextColor(R.id.textClock1, actualTitleColor)
        remoteViews.setTextColor(R.id.textClock2, actualTitleColor)
        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)

        remoteViews.setOnClickPendingIntent(R.id.rootView, getDetailPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 接收设备状态改变事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Redraws only when the status list contains the decoded entry; other status events are
        // ignored.
        if (event.status.contains(StringDecoder.decode(""))) {
            // Without a previously rendered view there is no context, so events arriving before
            // bindWidget do nothing.
            val context = widgetView?.context ?: return
            val appWidgetManager = AppWidgetManager.getInstance(context)

            // widgetInfo serves as both the layout selector and the size source, since the event
            // carries no config.
            if (widgetInfo.code == WidgetType.Calendar_Worker_42.code) {
                renderCalendar42Widget(context, appWidgetManager, widgetInfo)
            } else {
                renderCalendar22Widget(context, appWidgetManager, widgetInfo)
            }
        }
    }

    /**
     * 绑定组件视图
     */
    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, widgetEntity: WidgetInfo, widgetConfig: ResourceConfigEntity) {
        // Only the 4x2 code selects the wide layout; every other code, including unknown ones,
        // renders the 2x2 layout.
        if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            renderCalendar42Widget(context, appWidgetManager, widgetConfig)
        } else {
            renderCalendar22Widget(context, appWidgetManager, widgetConfig)
        }
    }
}
