/*
 * Super widget drawing KatongxiongDetailView into the colorful 46_1 layout, which the Kulomi
 * adapter also uses.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.KatongxiongDetailView

class SuperCartoonbearAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_colorful_46_1, ::KatongxiongDetailView)
