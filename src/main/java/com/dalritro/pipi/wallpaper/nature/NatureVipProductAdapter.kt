/*
 * Binds VIP product rows for a list adapter. Each bound row shows the product's name, price and
 * optional per-day price text, and is styled as selected or unselected by comparing its position
 * with selectedPosition from BaseVipProductAdapter. The "tag" badge appears only on the selected
 * row when that row is the first one.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ColorParser
import unnamed.StringDecoder

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        // Only items with type 0 are bound. For any other type the holder's views are left
        // untouched.
        if (item.type == 0) {
            bindProductItem(holder, item)
        }
    }

    private fun bindProductItem(holder: BaseViewHolder, item: VipProductBean) {
        val itemView = holder.itemView
        val position = holder.layoutPosition
        itemView.findViewById<TextView>(R.id.tvVipListItemTime).text = item.showGoodsName.toString()
        itemView.findViewById<TextView>(R.id.tvVipListItemPrice).text = item.showAmount.toString()
        // The discount text is hidden when showDayAmountStr is null or empty. If it is null,
        // toString() still sets the text "null", but the view is GONE.
        itemView.findViewById<TextView>(R.id.tvDiscountDes).visibility = if (TextUtils.isEmpty(item.showDayAmountStr)) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tvDiscountDes).text = item.showDayAmountStr.toString()
        // Reset on every bind because rows are recycled. Without it, a badge shown on an earlier
        // selected row could stay on a reused view.
        itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
        // Example: with selectedPosition 0, row 0 gets selected styling and the badge. With
        // selectedPosition 2, row 2 gets selected styling but no badge, and rows 0 and 1 take the
        // unselected branch.
        if (selectedPosition == position) {
            if (selectedPosition == 0) {
                itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
            itemView.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvPre1).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
            itemView.findViewById<TextView>(R.id.tvDiscountDes).setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            itemView.findViewById<TextView>(R.id.tvDiscountDes).setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
        }
    }
}
