/*
 * Binds each search hot-word item to a list row. It sets the item's name and shows its one-based
 * rank, then resets the rank view's width to the measured width of a decoded string. The first
 * three ranks get their own text colour, and the name's colour is chosen by the item's type.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem

import kotlinx.android.synthetic.main.item_search_guess_list.view.*

import unnamed.ColorParser
import unnamed.StringDecoder

/**
 * @Description 搜索热词
 */
class SearchGuessListAdapter : BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {
    override fun convert(
        holder: BaseViewHolder,
        item: SearchGuessItem
    ) {
        holder.itemView.apply {
            tvTagName.text = item.guessName//热词名称
            // layoutPosition is zero-based, so the first row (position 0) shows "1".
            imgRankNum.text = (holder.layoutPosition + 1).toString()//设置排名数据
            // The width is measured from a decoded string, not from the rank text set just above.
            val width = imgRankNum.paint.measureText(StringDecoder.decode(""))//根据文字宽度重置排名控件宽度
            val params = imgRankNum.layoutParams as ConstraintLayout.LayoutParams
            params.width = width.toInt()
            // Reassigning layoutParams applies the new width; changing params alone does not.
            imgRankNum.layoutParams = params

            /**
             * 设置前三名的排名文字颜色
             */
            setRankImg(imgRankNum,holder.layoutPosition)
            tvTagName.setTextColor(
                //字体颜色
                when(item.type){
                    // Type 2 gets one decoded colour, and every other type falls to the else
                    // colour.
                    2 ->{//热

                        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    }
                    else ->{
                        ColorParser.parseColorOrDefault(StringDecoder.decode(""))
                    }
                }
            )
        }
    }
    private fun setRankImg(img:TextView,layoutPosition:Int){
        when (layoutPosition) {
            // Only positions 0, 1 and 2 get this colour; other positions are not changed here.
            0,1,2 -> img.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
    }
}
