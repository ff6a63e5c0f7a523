package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

class WidgetController {
    var airpodsCallback: WidgetView? = null
    var dtoCallback: WidgetListView? = null
    var localWidgetCallback: WidgetListView? = null
    var detailCallback: WidgetDetailCallback? = null
    var widgetSelectCallback: WidgetView2? = null

    fun queryWidgetAndNotify(resourceConfigEntity: ResourceConfigEntity, eventType: Int) {}
    fun loadWidgetsFromDb(category: String) {}
    fun loadWidgetsByType(type: String) {}
    fun loadWidgetDetailsFromServer(scope: String = "") {}
    fun requestWidgetDetail(widgetCode: String) {}
    fun loadAirpodsWidgets() {}
    fun loadAndSelectWidget(resourceConfigEntity: ResourceConfigEntity) {}
    fun openWidgetEntry(activity: Activity, resourceConfigEntity: ResourceConfigEntity? = null, widgetInfoBean: WidgetInfoBean? = null, eventType: Int) {}
    fun queryWidgetsByName(resourceConfigEntity: ResourceConfigEntity, eventType: String) {}
    fun loadWidgetById(widgetId: Int) {}
    fun updateWidgetAsync(resourceConfigEntity: ResourceConfigEntity) {}
}
