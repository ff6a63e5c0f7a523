/*
 * Draws a horizontal row of page-indicator dots. The one at selectedPosition uses the black circle
 * and the rest use the gray circle. The list data is just the indices 0 until count, so only the
 * layout position drives the look. The factory sets the layout manager, attaches the adapter and
 * fills the data in one call.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IndexAdapter private constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_widget_detail_index_adapter) {

    // 选中的位置
    private var selectedPosition = 0

    /**
     * Stores the position without notifying, so the dots redraw only on the next bind.
     * updateSelectedPosition stores and refreshes together.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    override fun convert(holder: BaseViewHolder, item: Int) {
        // 设置选中状态
        holder.itemView.findViewById<ImageView>(R.id.imgIndex).setImageResource(if(selectedPosition == holder.layoutPosition) R.drawable.bg_circle_black else R.drawable.bg_circle_gray)
    }

    fun updateSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }

    fun getSelectedPosition() : Int{
        return selectedPosition
    }

    companion object Factory {
        /**
         * For example, count 3 gives data [0, 1, 2] and three dots, with the first one black
         * because selectedPosition starts at 0. A count of 0 or less gives an empty row.
         */
        fun create(context: Context, recyclerView: RecyclerView, count: Int) : IndexAdapter{
            val datas = mutableListOf<Int>()

            for(i in 0 until count){
                datas.add(i)
            }
            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val indexAdapter = IndexAdapter()
            recyclerView.adapter = indexAdapter
            indexAdapter.setList(datas)
            return indexAdapter
        }
    }
}
