/*
 * Contract for the holder of a widget's ResourceConfigEntity under edit: it exposes that data and
 * its WidgetConfig list, and takes a new title, alpha, background path, theme or whole entity.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

import java.util.ArrayList

/**
 * 小组件配置数据源接口
 */
interface WidgetConfigSource {

    fun getWidgetData(): ResourceConfigEntity

    fun getWidgetConfigs(): ArrayList<WidgetConfig>

    fun setWidgetTitle(widgetTitle: String)

    fun setWidgetAlpha(alpha: Float)

    fun setWidgetData(widgetData: ResourceConfigEntity)

    fun setBackgroundPath(bgPath: String)

    fun setTheme(theme: WidgetTheme)

    fun getCurrentWidgetData(): ResourceConfigEntity

}
