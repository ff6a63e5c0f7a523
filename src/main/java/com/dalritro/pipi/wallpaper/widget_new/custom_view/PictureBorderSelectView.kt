/*
 * Lets the user pick a picture border from a horizontal list. The list is built from
 * PictureBorderEnum with a default entry inserted at position 0, and the adapter draws selection
 * marks on one position. selectBorder marks the row matching a given EditConfig.PictureBorder and
 * keeps that object; later taps write the tapped bean into it and then fire listener, which
 * carries no data, so the caller reads the choice from the object it passed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    var listener: BorderSelectListener? = null

    /**
     * Set only by selectBorder; until then taps still move the highlight and notify listener but
     * store nothing.
     */
    private var selectedBorder: EditConfig.PictureBorder? = null

    /**
     * These fields are declared above init so they are already initialised when init uses the
     * cache and adapter.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private val adapter = PictureBorderAdapter()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_customization_picture_border,
            this
        )

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findCachedViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = linearLayoutManager
        findCachedViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // Each enum entry becomes a bean with its names and preview image.
        val list = PictureBorderEnum.values().map {
            PictureBorderBean(
                borderName = it.borderName,
                recordName = it.recordName,
                resId = it.previewResId
            )
        }.toMutableList()
        // Inserting the default first shifts every enum entry down one row, so enum ordinal k
        // shows at position k + 1.
        list.add(0, PictureBorderBean.createDefault())
        adapter.setList(list)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // This writes into the EditConfig object given to selectBorder, so the caller sees the
            // change without a return value.
            selectedBorder?.borderBean = adapter.data[position]
            listener?.onBorderSelected()
        }
    }

    inner class PictureBorderAdapter :
        BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border){

        /**
         * Starts at 0, so before any selection the first row, the default entry, counts as
         * selected.
         */
        private var selectedPosition: Int = 0

        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(com.versatile.bbzmtb.R.id.ivCover).setImageResource(item.resId)
            val vSelected = holder.getView<View>(com.versatile.bbzmtb.R.id.vSelected)
            val ivSelected = holder.getView<ImageView>(com.versatile.bbzmtb.R.id.ivSelected)
            // Marks are shown only on the selected row, and never on an item whose borderName
            // equals the decoded StringDecoder value.
            if (item.borderName != StringDecoder.decode("") && selectedPosition == holder.bindingAdapterPosition) {
                vSelected.visibility = View.VISIBLE
                ivSelected.visibility = View.VISIBLE
            } else {
                vSelected.visibility = View.GONE
                ivSelected.visibility = View.GONE
            }
        }

        fun setSelectedPosition(position: Int) {
            val lastSelectedPosition = selectedPosition
            selectedPosition = position
            // Refreshing only the old and new rows redraws the two affected items; if both are
            // equal the same row is refreshed twice.
            notifyItemChanged(lastSelectedPosition)
            notifyItemChanged(position)
        }

    }

    fun selectBorder(border: EditConfig.PictureBorder) {
        this.selectedBorder = border
        var index = -1
        // Matches by borderName and stops at the first hit, so duplicate names select the earliest
        // row.
        for ((i, pictureBorderBean) in adapter.data.withIndex()) {
            if (pictureBorderBean.borderName == border.borderBean.borderName) {
                index = i
                break
            }
        }
        // With no match the previous highlight stays, though the new border object is still kept
        // for later taps.
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
    }

    fun <T : View> findCachedViewById(id: Int): T? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            view?.let {
                viewCache[id] = it
            }
        }
        return view as? T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Callback without arguments; the chosen bean is read from the border passed to selectBorder.
     */
    interface BorderSelectListener {
        fun onBorderSelected()
    }

}
