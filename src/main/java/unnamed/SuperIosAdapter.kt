/*
 * Super widget drawing iOSDetailView as its background in the ios 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.iOSDetailView

class SuperIosAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_ios_46_1, ::iOSDetailView)
