/*
 * Super widget drawing QuasiObjectDetailView as its background in the quaiobject 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.QuasiObjectDetailView

class SuperQuasiObjectAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_quaiobject_46_1, ::QuasiObjectDetailView)
