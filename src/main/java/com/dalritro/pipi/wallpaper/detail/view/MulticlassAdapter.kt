/*
 * Lists wallpapers where each item shows either an add placeholder or a loaded cover image, and
 * reports close taps by position to a single registered listener. Every bind also records the
 * holder and bean in holderMap under the layout position, overwriting any entry already there.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_multiclass_adapter_list.view.*
import unnamed.ValueListener
import unnamed.DetailItem
import unnamed.GlideLoader
import unnamed.StringDecoder

class MulticlassAdapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    private var clickListener: ValueListener<Int>? = null

    var holderMap: HashMap<Int, DetailItem> = hashMapOf()

    public override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        Tag.infoTag("${StringDecoder.decode("")}${holder.layoutPosition}${StringDecoder.decode("")}${bean.wallpaperName}")
        // Placeholder items show the add overlay and load no image; other items hide it and load
        // the resized image.
        if (bean.isOccupy) {
            holder.itemView.clAdd.visibility = View.VISIBLE
        } else {
            holder.itemView.clAdd.visibility = View.GONE
            GlideLoader.with(context).load(bean.reSizeImg).into(holder.itemView.imgCover)
        }
        holderMap[holder.layoutPosition] = DetailItem(
            holder, bean
        )
        // layoutPosition is read when the click happens, not at bind time, so the reported index
        // follows later moves; with no listener set the click only logs.
        holder.itemView.imgClose.setOnClickListener {
            Tag.infoTag(StringDecoder.decode("") + holder.layoutPosition)
            clickListener?.call(holder.layoutPosition)
        }
    }

    fun setClickListener(listener: ValueListener<Int>) {
        clickListener = listener
    }

}
