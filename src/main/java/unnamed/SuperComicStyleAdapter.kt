/*
 * Super widget drawing ComicStyleDetailView as its background in the comic style 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.ComicStyleDetailView

class SuperComicStyleAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_comic_style_46_1, ::ComicStyleDetailView)
