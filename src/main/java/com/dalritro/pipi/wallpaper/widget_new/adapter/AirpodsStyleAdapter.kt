/*
 * Binds AirPods style items into a list: each row shows its style's cover image and is marked
 * selected when its position equals selectedPosition. A "used" label shows on a row when its
 * widget code matches filterCode. Both setters rebind the whole list after storing their value.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.SelectedImageView
import unnamed.AirpodsItem

class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsItem, BaseViewHolder>(R.layout.item_airpods_style) {

    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: AirpodsItem) {
        val ase = item.style

        helper.itemView.findViewById<SelectedImageView>(R.id.ivCover).setImageResource(ase.resId)
        helper.itemView.findViewById<SelectedImageView>(R.id.ivCover).setSelected(selectedPosition == helper.layoutPosition)

        // An empty filterCode hides the used label on every row, so no item counts as used until a
        // code is set.
        val hasFilterCode = filterCode.length > 0

        val used = hasFilterCode && filterCode == item.widgetInfo.widgetCode
        helper.itemView.findViewById<TextView>(R.id.tvUsed).setVisibility(if(used) View.VISIBLE else View.GONE)
    }

    private var filterCode : String = ""

    fun setFilterCode(filterCode: String) {
        this.filterCode = filterCode
        notifyDataSetChanged()
    }

    /**
     * Returns null only for an empty list. Otherwise it reads the item at the stored selected
     * position.
     */
    fun getSelectedItem() : AirpodsItem?{
        if(data.isEmpty()) return null
        return data[selectedPosition]
    }
}
