/*
 * Renders one VIP product row: name, price, an optional struck-through original price and, for the
 * row at selectedPosition, a tag, highlight colours and the selected background. Unselected rows
 * get black text, no tag and the unselected background. Each branch sets visibility, colours and
 * background, so a recycled row keeps nothing from its previous item.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.view.BLTextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ColorParser
import unnamed.StringDecoder

open class VipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        val itemView = holder.itemView
        // Compared with selectedPosition below, and a row is highlighted only when the two match.
        val position = holder.layoutPosition

        holder.itemView.findViewById<TextView>(R.id.tvVipListItemTime)
            .text = item.showGoodsName.toString()

        //价格
        holder.itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
            .text = item.showAmount.toString()

        //原价格
        val tvOriginPrice = holder.itemView.findViewById<TextView>(R.id.tvOriginPrice)
        val originAmountDoc = item.originAmountDoc
        // An empty or null original price hides the view and clears its text, so a recycled row
        // shows no old price.
        if (TextUtils.isEmpty(originAmountDoc)) {
            tvOriginPrice.visibility = View.GONE
            tvOriginPrice.text = ""
        } else {
            tvOriginPrice.visibility = View.VISIBLE
            // SpanUtils builds a strikethrough span and create() sets it as the view's text; the
            // !! holds because isEmpty was false.
            SpanUtils.with(tvOriginPrice).append(originAmountDoc!!).setStrikethrough().create()
        }

        if (selectedPosition == position) {
            //是否需要小提示
            val showDoc = item.showDoc
            // The tag text is set only when the tag is shown, and an empty showDoc hides it.
            if (TextUtils.isEmpty(showDoc)) {
                holder.itemView.findViewById<BLTextView>(R.id.tvTag).visibility = View.GONE
            } else {
                holder.itemView.findViewById<BLTextView>(R.id.tvTag).visibility = View.VISIBLE
                holder.itemView.findViewById<BLTextView>(R.id.tvTag).text = showDoc
            }
            itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.mDecrypt("")))
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(ColorParser.parseColorOrDefault(StringDecoder.mDecrypt("")))
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_select)
        } else {
            // Unselected rows always hide the tag, even when showDoc has text.
            holder.itemView.findViewById<BLTextView>(R.id.tvTag).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvPre1)
                .setTextColor(Color.BLACK)
            itemView.findViewById<TextView>(R.id.tvVipListItemPrice)
                .setTextColor(Color.BLACK)
            itemView.findViewById<ConstraintLayout>(R.id.root)
                .setBackgroundResource(R.drawable.bg_vip_product_unselect)
        }
    }

}
