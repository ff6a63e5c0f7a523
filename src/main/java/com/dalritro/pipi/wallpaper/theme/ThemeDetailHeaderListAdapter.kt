/*
 * Binds PreImgBean items to image tiles, loading each url with Glide and showing a placeholder
 * while it loads. For an item whose url is null, nothing is set, so the tile keeps whatever image
 * its recycled view last held.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class ThemeDetailHeaderListAdapter : BaseQuickAdapter<PreImgBean, BaseViewHolder>(R.layout.item_theme_detail_header_list, null) {

    override fun convert(holder: BaseViewHolder, item: PreImgBean) {
        item.url?.let { url ->
            val imgCover = holder.itemView.findViewById<ImageView>(R.id.imgCover)
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.place_holder_c12)
                .into(imgCover)
        }
    }
}
