/*
 * Binds WallPaperBean items into list rows built from the c3 item layout. Each bind colours the
 * row's image view by its position, then loads the item's reSizeImg into that view. A tag icon
 * appears only for items whose vipFeatures equals 1. LoadMoreModule lets the BaseQuickAdapter base
 * append further pages of items.
 */
package com.dalritro.pipi.wallpaper.nature

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.ColorParser
import unnamed.GlideLoader
import unnamed.StringDecoder

class NatureWallPaperListC3Adapter (var activity: Activity,
                                    mData:ArrayList<WallPaperBean>
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c3,mData),
    LoadMoreModule, LifecycleObserver
{
    /**
     * 按位置循环取列表项的背景色
     */
    private fun getItemBgColor(position: Int): Int {
        // The remainder cycles through four colours, e.g. layoutPosition 7 gives index 3; a
        // negative position such as -1 yields -1 and reaches the else branch.
        val index = position % 4
        return when (index) {
            0 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            1 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            2 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            3 -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
            else -> ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        }
    }

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // The background is reset on each bind, so a recycled holder does not carry over the
        // previous row's colour behind its image.
        helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem).setBackgroundColor(getItemBgColor(helper.layoutPosition))
        GlideLoader.with(context).load(item.reSizeImg).into(helper.itemView.findViewById<ImageView>(R.id.imgHomeTabListItem))

        val imgWallpaperType = helper.itemView.findViewById<ImageView>(R.id.imgWallpaperType)
        // Visibility is written in both branches; if GONE were skipped, a reused holder could
        // still show the tag from an earlier VIP item.
        if (item.vipFeatures == 1){
            imgWallpaperType.visibility = View.VISIBLE
            imgWallpaperType.setImageResource(R.mipmap.ic_home_list_item_vip_tag)
        }else{
            imgWallpaperType.visibility = View.GONE
        }
    }
}
