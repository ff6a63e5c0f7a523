/*
 * Binds each PetBean to a grid cell by loading its preview image through GlideLoader and showing
 * its name. Implementing LoadMoreModule provides the loadMoreModule that PetFragment uses for
 * paging.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.GlideLoader

class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PetBean) {

        holder.itemView.findViewById<ImageView>(R.id.imgPreView).run {
            GlideLoader.withContext(this@PetListAdapter.context).load(item.previewImage).into(this)
        }

        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
    }
}
