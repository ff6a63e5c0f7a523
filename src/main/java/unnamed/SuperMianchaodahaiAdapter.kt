/*
 * Super widget drawing MainchaoDahaiDetailView as its background in the mianchaodahai 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.MainchaoDahaiDetailView

class SuperMianchaodahaiAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_mianchaodahai_46_1, ::MainchaoDahaiDetailView)
