/*
 * Super widget drawing CaihuiDetailView as its background in the caihui 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.CaihuiDetailView

class SuperCaihuiAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_caihui_46_1, ::CaihuiDetailView)
