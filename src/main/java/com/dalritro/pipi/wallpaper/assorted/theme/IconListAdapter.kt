/*
 * Binds each AppInfoBean to a grid cell with its Glide-loaded icon, label and selection mark. Only
 * items with enable2Set get full opacity, a visible mark and a click listener. Clicks flip the
 * item's select flag, which the fragment reads when installing.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.bumptech.glide.Glide
import unnamed.StringDecoder

class IconListAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_set_icon_list_item) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        val url = item.url
        // Logs the icon url on every bind.
        Tag.infoTag(StringDecoder.decode("") + url)

        // Rows with no url skip the Glide load.
        if (url != null) {
            Glide.with(context)
                .load(url)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgIcon))
        }

        // AppInfoBean#label
        holder.itemView.findViewById<TextView>(R.id.tvLabel).text = item.label
        val root = holder.itemView

        // Selectable rows show the mark at full opacity; the others hide it, are dimmed to 0.4 and
        // made unclickable.
        item.run {
            if (enable2Set) {
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.VISIBLE
                updateSelectIcon(holder, this)
                // 点击
                root.setOnClickListener { view ->
                    onItemClick(this, holder, view)
                }
                root.isClickable = true
                root.alpha = 1f
            } else {
                holder.itemView.findViewById<ImageView>(R.id.imgSelect).visibility = View.GONE
                root.isClickable = false
                root.alpha = 0.4f
            }
        }
    }

    /**
     * The mark follows item.select, using the same yes/no images the fragment uses for select-all.
     */
    private fun updateSelectIcon(holder: BaseViewHolder, item: AppInfoBean) {
        val imageView = holder.itemView.findViewById<ImageView>(R.id.imgSelect)
        if (item.select) {
            imageView.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        } else {
            imageView.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        }
    }

    /**
     * Updates the mark in place instead of notifying the adapter, then flips select;
     * getSelectedApps reads this flag when installing.
     */
    private fun onItemClick(item: AppInfoBean, holder: BaseViewHolder, view: View) {
        val isSelected = item.select
        if (isSelected) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_no)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelect).setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
        }
        item.select = !isSelected
    }
}
