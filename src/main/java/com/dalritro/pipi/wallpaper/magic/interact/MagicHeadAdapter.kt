/*
 * Binds magic items into a load-more list, showing each preview from a cached file named by the
 * item id when it exists and from previewImage otherwise, plus a type label.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.GlideLoader
import unnamed.StringDecoder

class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_magic_head_list), LoadMoreModule {
    private var imageBasePath = WallPaperModuleHelper.getAppCacheRootPath()

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Unlike ElementAdapter, this uses the cache root path and keys on id rather than
        // materialNo.
        val sb = StringBuffer(imageBasePath)
            .append(item.id).append(StringDecoder.decode(""))
        val file = File(sb.toString())
        if (file.exists()) {
            GlideLoader.with(context).load(file)
                .into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        } else {
            GlideLoader.with(context).load(item.previewImage).into(holder.itemView.findViewById(R.id.magicHeadPreviewImage))
        }
        // Only a vipFeatures value of exactly 1 shows the VIP tag; any other value, 0 included,
        // falls back to bg_magic.
        if (item.vipFeatures == 1) {
            GlideLoader.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        } else {
            GlideLoader.with(context).load(R.mipmap.bg_magic)
                .into(holder.itemView.findViewById<ImageView>(R.id.magictypeLabel))
        }
    }
}
