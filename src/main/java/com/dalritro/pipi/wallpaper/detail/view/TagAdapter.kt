/*
 * Shows each tag label as the text of one list item.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * @Description 标签面板
 */
class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>((R.layout.item_tag_list_wallpaper)) {
    /**
     * The item layout's root view must be a TextView, or this cast throws.
     */
    public override fun convert(holder: BaseViewHolder, label: String) {
        (holder.itemView as TextView).text = label
    }
}
