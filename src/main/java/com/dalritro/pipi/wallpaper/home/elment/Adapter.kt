/*
 * Binds each CategoryBean to a text tile and highlights the one whose layout position equals
 * selectedPosition. Setting selectedPosition only stores the new value. The owner must then rebind
 * the list, as both popups do with notifyDataSetChanged.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class Adapter(mData: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.item_home_category_pop_list, mData) {
    /**
     * -1 matches no layout position, so no tile is highlighted until a position is set.
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
        }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView).text =
            item.name

        // Both branches set the background, text colour and typeface, so a recycled view never
        // keeps the look of the item it showed before. For example, with selectedPosition 2 only
        // the third tile gets the button background and bold text.
        if (holder.layoutPosition == selectedPosition) {
            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView)
                .setBackground(context.getDrawable(R.drawable.bg_common_button_c15))

            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView)
                .setTextColor(context.resources.getColor(R.color.text_color_common_button))
            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView).typeface =
                Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView)
                .setBackground(context.getDrawable(R.drawable.bg_fafafa_c15))


            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView)
                .setTextColor(context.resources.getColor(R.color.textBlack))
            (holder.itemView.findViewById<View>(R.id.tvHomeCategoryListItem) as TextView).typeface =
                Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
