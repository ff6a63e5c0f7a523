/*
 * Draws a numbered step list whose rows show as done or pending. The step is done when its
 * position is below completedCount. The connector line is hidden on the first row, so lines only
 * join consecutive circles.
 */
package com.dalritro.pipi.wallpaper.act.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * completedCount is a plain field, so rows change only when they are bound again after a caller
 * sets it.
 */
class NewPeopleVipSetAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_layout_new_people_vip_set_list) {
    // 已完成的步骤数
    var completedCount: Int = 0

    override fun convert(holder: BaseViewHolder, item: Int) {
        // Uses the row's layout position, not the item value, to number steps.
        val itemPosition = holder.layoutPosition

        val tvProgress: TextView = holder.itemView.findViewById(R.id.tvProgress)
        val vLine: View = holder.itemView.findViewById(R.id.vLine)

        vLine.visibility = if (itemPosition == 0) View.GONE else View.VISIBLE
        // With completedCount 2, positions 0 and 1 show completed circles and position 2 shows "3"
        // on an uncompleted circle.
        if (itemPosition + 1 > completedCount) {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_uncompleted)
            tvProgress.text = (itemPosition + 1).toString()
            vLine.setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        } else {
            tvProgress.setBackgroundResource(R.mipmap.new_status_circle_completed)
            // Completed steps show the circle image with no number.
            tvProgress.text = ""
            vLine.setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
    }

}
