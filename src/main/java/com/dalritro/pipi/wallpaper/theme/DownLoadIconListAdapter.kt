/*
 * Binds each AppInfoBean to a row showing its icon loaded from url, its label and a selection
 * mark. Selection lives only in the bean's select field. convert draws the mark from that field,
 * and a tap flips the field and redraws the mark, so the state survives view recycling. Every row
 * here is selectable; enable2Set is not consulted.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.item_set_icon_list_item.view.*
import unnamed.GlideLoader
import unnamed.StringDecoder

class DownLoadIconListAdapter :
    BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    public override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        // 加载图标
        Tag.infoTag(StringDecoder.decode("") + item.url)
        // A null url skips the image load.
        item.url?.let {
            GlideLoader.with(context).load(it).into(holder.itemView.imgIcon)
        }
        holder.itemView.tvLabel.text = item.label

        // Draw the mark from the stored state on every bind, since a recycled view may still show
        // another item's mark.
        updateSelectIcon(holder, item)

        // The listener is replaced on each bind, so it always captures the item now bound to this
        // view.
        holder.itemView.setOnClickListener {
            toggleSelect(item, holder, it)
        }
    }

    /**
     * 切换选中状态
     * @param item AppInfoBean
     * @param holder BaseViewHolder
     * @param it View
     */
    private fun toggleSelect(
        item: AppInfoBean,
        holder: BaseViewHolder,
        it: View?
    ) {
        // The icon is chosen for the state after the flip. For example, select true shows
        // ic_decorate_choose_no and select then becomes false.
        val select = item.select
        holder.itemView.imgSelect.setBackgroundResource(
            if (select) {
                R.mipmap.ic_decorate_choose_no
            } else {
                R.mipmap.ic_decorate_choose_yes
            }
        )

        item.select = !select
    }

    /**
     * 更新选中状态
     * @param holder BaseViewHolder
     * @param item AppInfoBean
     */
    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        holder.itemView.imgSelect.setBackgroundResource(
            if (item.select) {
                R.mipmap.ic_decorate_choose_yes
            } else {
                R.mipmap.ic_decorate_choose_no
            }
        )
    }
}
