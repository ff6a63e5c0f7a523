/*
 * Binds each touch wallpaper to a grid cell by setting its name and loading its preview image
 * through GlideLoader. Implementing LoadMoreModule provides the loadMoreModule that the list
 * screen configures and drives.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader

class TouchWallpaperListAdapter :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list_adapter),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: TouchWallpaperBean) {
        helper.itemView.findViewById<TextView>(R.id.tvWallpaperName).text = item.wallpaperName
        helper.itemView.findViewById<ImageView>(R.id.imgPreView).run {
            // The placeholder is set before the load so a recycled cell does not keep showing the
            // previous item's preview while the new image loads.
            setImageResource(R.drawable.bg_99f5da3e_c15)
            GlideLoader.with(this@TouchWallpaperListAdapter.context)
                .load(item.previewImage)
                .into(this)
        }
    }
}
