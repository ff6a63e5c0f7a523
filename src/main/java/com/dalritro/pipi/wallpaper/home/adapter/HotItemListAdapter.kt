/*
 * Binds the cells of one horizontal tag row: type 0 cells show a wallpaper name and cover image,
 * and type 4 cells use the more layout.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_hot_tag_item_list.view.*
import unnamed.GlideLoader

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>() {


    init {

        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Type 4 cells take no data, so only type 0 is bound; the type comes from each
        // WallPaperBean's itemType.
        when(helper.itemViewType) {
            0 -> {
                helper.itemView.tvName.text = item.wallpaperName
                GlideLoader.with(context).load(item.wallpaperImg).into(helper.itemView.imgCover)
            }
        }
    }
}
