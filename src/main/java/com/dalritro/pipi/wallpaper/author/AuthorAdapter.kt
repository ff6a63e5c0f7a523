/*
 * Binds each wallpaper item to a grid cell in the author list, and enables the load-more module
 * that the author fragment drives. In each cell, a background color chosen by position is set on
 * the preview image view, and then the item's resized image is loaded into that same view through
 * GlideLoader.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ColorParser
import unnamed.GlideLoader
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.StringDecoder

class AuthorAdapter : BaseQuickAdapter<WallPaperBean,BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreModule {



    override fun convert(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        // The background is set first so the cell shows a color behind the image while the image
        // is loading.
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(
            pickBackgroundColor(holder.layoutPosition)
        )
        GlideLoader.with(
            context
        )
            .load(item.reSizeImg).into(
                holder.itemView.findViewById<ImageView>(
                    R.id.makeHistoryPreviewImage)
            )
    }


    private fun pickBackgroundColor(layoutPosition: Int): Int {
        // The position modulo 4 cycles through four entries, so position 6 takes branch 2. The
        // else branch is reached only when the remainder is negative, for example when the
        // position is -1.
        return when (layoutPosition % 4) {
            0 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            1 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            2 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            3 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            else -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
    }
}
