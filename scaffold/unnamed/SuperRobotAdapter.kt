package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context

class SuperRobotAdapter(widgetId: Int, config: ResourceConfigEntity) : BaseWidgetAdapter(widgetId, config) {
    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, info: WidgetInfo, config: ResourceConfigEntity) {}
}
