/*
 * Binds each element group's icon and marks one row as selected: that row gets a confirm tick and
 * a dark outlined background, and the others get a light background with no tick. Selection starts
 * at row 0. selectedIndex and getSelectedPosition read it, and select and setSelectedPosition
 * change it.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import unnamed.GlideLoader

/** The element groups of a landing wallpaper; the selected one is the group the scene drops. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    private var selectedPosition = 0

    fun selectedIndex(): Int = selectedPosition

    fun getSelectedPosition(): Int = selectedPosition

    fun select(position: Int) = setSelectedPosition(position)

    /**
     * Rebinds every row because both the old and the new selected row must change look. There is
     * no range check, so a position past the list leaves no row marked.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        GlideLoader.with(context).load(item.imgUrl).into(holder.itemView.findViewById(R.id.elementIcon))
        val selected = selectedPosition == holder.layoutPosition
        holder.itemView.findViewById<ImageView>(R.id.elementConfirm).visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.findViewById<ImageView>(R.id.elementBackground).background =
            context.getDrawable(if (selected) R.drawable.bg_ff000000_c8_s1 else R.drawable.bg_b3ffffff_c8)
    }
}
