/*
 * Binds ThemeWallpaperBean items to cover tiles. Custom items show an extra overlay. The single
 * row whose layout position equals selectedPosition shows a selection border. Selection is kept
 * only as a position index. Callers change it with setSelectedPosition and must refresh the
 * adapter themselves for the border to move.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide

class ThemeBgAdapter(var viewType: Int = 0):
    BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_list, null) {

    // type 1 starts with the first non-custom item selected, other types start with nothing selected
    private var selectedPosition:Int = if (viewType == 1) 1 else -1
    /**
     * Only stores the index and redraws nothing. A value of -1, or any index outside the list,
     * leaves every border hidden.
     */
    fun setSelectedPosition(position: Int){
        this@ThemeBgAdapter.selectedPosition = position
    }
    fun getSelectedPosition():Int{
        return selectedPosition
    }

    override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
        if (item.isCustom) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ConstraintLayout>(R.id.clCustom).visibility = View.GONE
        }

        // The index counts every row, including the custom slot at position 0.
        if (holder.layoutPosition == selectedPosition) {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgSelBorder).visibility = View.GONE
        }
        // The cover is loaded on every bind, custom items included.
        Glide.with(context).load(item.coverUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

    }

}
