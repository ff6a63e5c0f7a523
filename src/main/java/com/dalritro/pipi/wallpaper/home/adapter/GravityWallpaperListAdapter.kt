/*
 * Shows gravity wallpaper previews in a list whose rows use item_gravity_wallpaper_list, with the
 * library's load-more support mixed in; each bound item's previewImage is loaded into its row.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.item_gravity_wallpaper_list.view.*
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader

class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_wallpaper_list),
    LoadMoreModule {

    override fun convert(helper: BaseViewHolder, item: GravityBean) {
        // The image loads on every bind, so a recycled row shows the newly bound item's preview.
        GlideLoader.with(context).load(item.previewImage).into(helper.itemView.gravityPreviewImage)
    }
}
