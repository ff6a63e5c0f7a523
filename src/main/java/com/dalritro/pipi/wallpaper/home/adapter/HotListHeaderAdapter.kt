/*
 * Shows tag group names as tags, each given one of three backgrounds at random when bound.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import kotlinx.android.synthetic.main.item_header_wallpaper_list_for_hot_list.view.*

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(R.layout.item_header_wallpaper_list_for_hot_list) {

    private fun setTagBackground(view: TextView) {
        // Math.random() * 3 lies in [0, 3), so toInt() gives 0, 1 or 2, and 0 falls to else and
        // uses bg_hot_tag1_c16. A new pick happens on each bind, so a rebound tag can change
        // colour.
        when ((Math.random() * 3).toInt()) {
            1 -> view.setBackgroundResource(R.drawable.bg_hot_tag2_c16)
            2 -> view.setBackgroundResource(R.drawable.bg_hot_tag3_c16)
            else -> view.setBackgroundResource(R.drawable.bg_hot_tag1_c16)
        }
    }
    override fun convert(helper: BaseViewHolder, item: TagGroupBean) {
        helper.itemView.tvTag.text = item.name

        helper.itemView.tvTag.apply {
            setTagBackground(this)
        }
    }
}
