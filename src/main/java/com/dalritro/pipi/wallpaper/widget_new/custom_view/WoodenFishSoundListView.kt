/*
 * Shows every WoodenFishSound name in a horizontal list and lets the user pick one. A click
 * highlights the item, writes its name into the EditConfig.WoodenFishSound last passed to
 * setSelectedSound, and reports it through listener. setSelectedSound works the other way, moving
 * the highlight to a config's current sound. The adapter's selectedPosition holds the highlight,
 * and only the old and new rows are rebound when it changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_woodenfish_sound_list.view.recyclerView

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    interface SoundSelectionListener {
        fun onSoundSelected(soundName: String)
    }

    private val soundAdapter = SoundItemAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = soundAdapter
        // The list follows the enum's declaration order, and setSelectedSound depends on this when
        // it turns a name into an index.
        soundAdapter.setList(WoodenFishSound.values().map { it.soundName }.toCollection(ArrayList()))
        soundAdapter.setOnItemClickListener(::onSoundItemClick)
    }

    // 当前选中的配置项
    private var woodenFishSound: EditConfig.WoodenFishSound? = null

    // 监听器
    var listener: SoundSelectionListener? = null

    // 点击回调
    private fun onSoundItemClick(
        adapter: BaseQuickAdapter<*, *>, view: View, position: Int
    ) {
        soundAdapter.setSelectedPosition(position)
        val selectedSound = soundAdapter.data[position]
        // Writes through the stored reference, so the caller's config object changes in place.
        // Before setSelectedSound has been called this step is skipped and only the listener hears
        // of the click.
        woodenFishSound?.soundName = selectedSound
        listener?.onSoundSelected(selectedSound)
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_widget_detail_woodenfish_sound
    ) {
        /**
         * Starts at 0, so the first sound is highlighted until a selection is made.
         */
        private var selectedPosition = 0

        fun setSelectedPosition(position: Int) {
            val oldPos = selectedPosition
            selectedPosition = position
            // Rebinding both rows clears the old highlight and draws the new one; when the two
            // positions are the same, that row is rebound twice.
            notifyItemChanged(oldPos)
            notifyItemChanged(position)
        }

        public override fun convert(holder: BaseViewHolder, item: String) {
            val ivIcon = holder.getView<ImageView>(com.versatile.bbzmtb.R.id.ivIcon)
            val tvName = holder.getView<TextView>(com.versatile.bbzmtb.R.id.tvName)

            // Selected rows get a white icon tint and white text, other rows black, and
            // itemView.isSelected is set to match.
            if (holder.bindingAdapterPosition ==  selectedPosition){
                holder.itemView.isSelected = true
                ivIcon.setColorFilter(Color.WHITE)
                tvName.setTextColor(Color.WHITE)
            }else{
                holder.itemView.isSelected = false
                ivIcon.setColorFilter(Color.BLACK)
                tvName.setTextColor(Color.BLACK)
            }
            tvName.text = item
        }
    }

    fun setSelectedSound(sound: EditConfig.WoodenFishSound) {
        val index = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        // A name that is not found in the enum leaves the highlight where it was, but the config
        // is still stored.
        if (index >= 0) {
            soundAdapter.setSelectedPosition(index)
        }
        woodenFishSound = sound
    }
}
