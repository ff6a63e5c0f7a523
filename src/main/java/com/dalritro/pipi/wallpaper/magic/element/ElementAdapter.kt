/*
 * Binds element items into a list, loading each icon from a cached file when present and from its
 * image URL otherwise, and marks one selected row with a confirm icon and a dark background. The
 * selection lives in selectedPosition: setSelectedPosition redraws every row, while
 * setSelectedPositionSilently only stores it and leaves the refresh to the caller.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import java.io.File
import unnamed.GlideLoader
import unnamed.StringDecoder

class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Compared against holder.layoutPosition; starting at 0 means the first row shows as selected.
     */
    private var selectedPosition: Int = 0

    private var imageBasePath = WallPaperModuleHelper.getAppCacheDirPath()

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun setSelectedPositionSilently(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }


    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // The path is the base path, then materialNo, then a suffix from StringDecoder.decode,
        // joined with no separator.
        val sb = StringBuffer(imageBasePath)
            .append(item.materialNo).append(StringDecoder.decode(""))
        val file = File(sb.toString())
        if (file.exists()) GlideLoader.with(context).load(file).into(holder.itemView.findViewById(R.id.elementIcon)) else GlideLoader.with(context).load(item.imgUrl).into(holder.itemView.findViewById(R.id.elementIcon))
        // Both branches set visibility and background, because a recycled view keeps whatever the
        // previous row bound to it left there.
        if (selectedPosition == holder.layoutPosition) {
            val elementConfirm = holder.itemView.findViewById<ImageView>(R.id.elementConfirm)
            elementConfirm?.visibility = View.VISIBLE
            val elementBackground = holder.itemView.findViewById<ImageView>(R.id.elementBackground)
            elementBackground?.background = context.getDrawable(R.drawable.bg_ff000000_c8_s1)
        } else {
            val elementConfirm = holder.itemView.findViewById<ImageView>(R.id.elementConfirm)
            elementConfirm?.visibility = View.GONE
            val elementBackground = holder.itemView.findViewById<ImageView>(R.id.elementBackground)
            elementBackground?.background = context.getDrawable(R.drawable.bg_b3ffffff_c8)
        }
    }
}
