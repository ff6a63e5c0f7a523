/*
 * Super widget drawing GossipDetailView as its background in the gossip 46_1 layout.
 */
package unnamed

import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget.custom.detail.GossipDetailView

class SuperGossipAdapter(widgetId: Int, config: ResourceConfigEntity) :
    SuperDetailWidgetAdapter(widgetId, config, R.layout.layout_super_widget_gossip_46_1, ::GossipDetailView)
