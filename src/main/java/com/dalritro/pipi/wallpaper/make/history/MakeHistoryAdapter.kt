/*
 * Binds history wallpaper items to list rows. Each row's preview image first gets a position-based
 * background colour, then ImageLoader loads item.reSizeImg into that same view. LoadMoreModule
 * adds the adapter's load-more support.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ImageLoader
import unnamed.ColorParser
import unnamed.StringDecoder

class MakeHistoryAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list),
    LoadMoreModule {

    /**
     * The colours cycle every four rows, e.g. row 5 gives 5 % 4 = 1 and row 8 gives 0; the else
     * branch is reached only for negative positions, because Kotlin's % keeps the dividend's sign.
     */
    private fun getItemColor(position: Int) = when (position % 4) {
        0 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        1 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        2 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        3 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        else -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage)
            .setBackgroundColor(getItemColor(holder.layoutPosition))
        // The loader draws over the background colour set just above, so the row is coloured
        // before its image arrives.
        ImageLoader.with(context)
            .load(item.reSizeImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage))
    }
}
