/*
 * Plugs its own layout and TaikongrenDetailView's constructor into SuperDetailWidgetAdapter, which
 * supplies all the behaviour.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.TaikongrenDetailView

class SuperTaikongrenAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_taikongren_46_1, ::TaikongrenDetailView)
