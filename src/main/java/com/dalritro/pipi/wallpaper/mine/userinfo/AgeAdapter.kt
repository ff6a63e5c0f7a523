/*
 * Binds a list of age strings into grid items and keeps one item highlighted. selectPosition
 * clears the check icon and background at the stored position, then shows them at the new one. It
 * therefore relies on selectedPosition matching what is currently drawn.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class AgeAdapter :
    BaseQuickAdapter<String, com.chad.library.adapter.base.viewholder.BaseViewHolder>(R.layout.item_gender_list) {
    /**
     * Starts at 0, so the first selectPosition call un-highlights item 0 even if it never looked
     * selected. Views that are not bound come back null, and the safe calls skip them.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<TextView>(R.id.age).text = item
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun selectPosition(position: Int) {
        val selectedRving = getViewByPosition(selectedPosition, R.id.item_gender_checked_imag)
        selectedRving?.visibility = View.GONE
        val normalRving = getViewByPosition(selectedPosition, com.versatile.bbzmtb.R.id.age)
        normalRving?.background = context.getDrawable(R.drawable.bg_f8f9fa_c16)

        val selectedIving = getViewByPosition(position, R.id.item_gender_checked_imag)
        selectedIving?.visibility = View.VISIBLE
        val normalIving = getViewByPosition(position, com.versatile.bbzmtb.R.id.age)
        normalIving?.background =  context.getDrawable(R.drawable.bg_1afae14d_c16)

        selectedPosition = position
    }
}
