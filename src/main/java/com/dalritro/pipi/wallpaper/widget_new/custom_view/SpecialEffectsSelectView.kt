/*
 * Shows a horizontal row of effect images, built from the list AvatarEnumResolver supplies, under
 * a styled title, and tracks one selected entry. A tap marks the item in the adapter, writes its
 * name into the SpecialEffects object last given to selectEffect, saves the name through
 * AvatarEnumResolver and then calls the listener. Until selectEffect has been called, a tap only
 * saves and notifies. The adapter keeps the selected index itself and redraws only the old and new
 * rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import unnamed.ColorParser
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.AvatarEnumResolver
import unnamed.StringDecoder

class SpecialEffectsSelectView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearCachedViews() = viewCache.clear()
    /**
     * Found views are stored by id so later lookups skip findViewById; an id with no matching view
     * returns null and is not stored.
     */
    fun getCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }


    private var selectedEffects: EditConfig.SpecialEffects? = null

    private val adapter = SpecialEffectsAdapter()

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_special_effects, this)
        // The title joins four decoded pieces: the first bold, black and 14sp, the other three
        // 12sp, each colored from its own decoded string.
        SpanUtils.with(getCachedView(R.id.tvTitle) as TextView)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.BLACK)
            .setBold()
            .setFontSize(14, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .setFontSize(12, true)
            .append(StringDecoder.decode(""))
            .setForegroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
            .setFontSize(12, true)
            .create()
        val lm = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        (getCachedView(R.id.recyclerView) as RecyclerView).layoutManager = lm
        (getCachedView(R.id.recyclerView) as RecyclerView).adapter = adapter
        // Each resolver entry is reduced to the name and image resource that the adapter binds.
        val data = AvatarEnumResolver.Companion.getEffectList().map {
            EditConfig.SpecialEffects(
                it.effectName,
                it.resId
            )
        }
        adapter.setList(ArrayList(data))
        adapter.setOnItemClickListener { _, view, position ->
            adapter.setSelectedPosition(position)
            val selectedEffect = adapter.data[position]
            // Changes the object held from selectEffect in place, so its owner sees the new name.
            selectedEffects?.effectName = selectedEffect.effectName
            AvatarEnumResolver.Companion.saveSelectedEffect(
                context,
                selectedEffect.effectName
            )
            listener?.onEffectChanged()
        }
    }

    fun selectEffect(effect: EditConfig.SpecialEffects) {
        this.selectedEffects = effect
        val position =
            adapter.data.indexOfFirst { it.effectName == effect.effectName }
        // With no matching name, indexOfFirst gives -1 and the selection is cleared.
        adapter.setSelectedPosition(position)
    }

    var listener: SpecialEffectsSelectListener? = null

    interface SpecialEffectsSelectListener {
        fun onEffectChanged()
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {
        private var selectedPosition = -1

        // A negative position clears the selection
        fun setSelectedPosition(position: Int) {
            val before = selectedPosition
            selectedPosition = if (position >= 0) position else -1
            // Rebinding the previous and new rows moves the selected look from the old cover to
            // the new one.
            notifyItemChanged(before)
            if (position >= 0) notifyItemChanged(position)
        }

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val ivCover = holder.getView<ImageView>(com.versatile.bbzmtb.R.id.ivCover)
            ivCover.setImageResource(item.resId)
            // A selector drawable can show the choice through this selected state.
            ivCover.isSelected = selectedPosition == holder.bindingAdapterPosition

        }

    }
}
