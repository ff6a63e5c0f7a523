/*
 * Binds each wallpaper to one row of item_magic_head_list. The type label is hidden, and the
 * wallpaper's reSizeImg is loaded into the preview image through GlideLoader using the adapter's
 * context.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader

class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {


        val magictypeLabel = holder.itemView.findViewById<ImageView>(R.id.magictypeLabel)
        // The label is hidden on every bind, so no row of this adapter shows it, recycled rows
        // included.
        magictypeLabel.visibility = View.GONE
        val magicHeadPreviewImage = holder.itemView.findViewById<ImageView>(R.id.magicHeadPreviewImage)
        GlideLoader.with(context).load(item.reSizeImg).into(magicHeadPreviewImage)
    }
}
