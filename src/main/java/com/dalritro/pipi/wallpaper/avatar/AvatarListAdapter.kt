/*
 * Avatar grid with load-more. The single count value sets the card corner radius for every item:
 * 12dp when 0 and 178dp for any other value.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import unnamed.GlideLoader

/**
 * 头像列表：count 0 方形，1 圆形
 */
class AvatarListAdapter : BaseQuickAdapter<AvatarBean, BaseViewHolder>(R.layout.item_avatar_list), LoadMoreModule {

    private var count = 0

    /**
     * Changing count redraws every item so all cards take the new radius.
     */
    fun setCount(count: Int) {
        this.count = count
        notifyDataSetChanged()
    }

    /**
     * Returns the same count value that setCount stored.
     */
    fun getFromPage(): Int = count

    override fun convert(holder: BaseViewHolder, item: AvatarBean) {
        holder.getView<CardView>(R.id.cdAvatar).radius =
            getDimenPixelSize(context, if (count == 0) R.dimen.pipi_dp_12 else R.dimen.pipi_dp_178).toFloat()
        // A null preview URL is passed on as an empty string.
        GlideLoader.with(context).load(item.previewImage ?: "").into(holder.getView<ImageView>(R.id.ivAvatar))
        // The VIP tag shows only when execVipFeatures is exactly 1; any other value hides it.
        holder.getView<ImageView>(R.id.imgVipTag).visibility =
            if (item.execVipFeatures == 1) View.VISIBLE else View.GONE
    }
}
