/*
 * Shows a horizontal row of avatar choices and writes the user's pick into an
 * EditConfig.CustomAvatar. bindAvatar must run first. It stores the config, fills the adapter and
 * highlights the entry that matches the config's current avatar. Each later tap updates the
 * config's customAvatarBean according to the row type, moves the adapter's highlight and reports
 * the same config object to listener. setSize supplies the dimensions handed to the image picker
 * for custom photos.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.GlideLoader
import unnamed.WidgetUtils

class CustomAvatarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    interface OnAvatarChangeListener {
        fun onAvatarChanged(config: EditConfig.CustomAvatar)
    }

    var listener: OnAvatarChangeListener? = null

    private val adapter = AvatarAdapter()

    /**
     * Passed as width and height to the image picker; it stays 1 by 1 if setSize is never called.
     */
    private var size: Size = Size(1, 1)

    /**
     * Null until bindAvatar runs. While it is null, taps still move the highlight but change
     * nothing and notify nobody.
     */
    private var config: EditConfig.CustomAvatar? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        this.rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        this.rvAvatar.adapter = adapter
        // Branches on the tapped bean's itemType: 0 picks a photo, 1 uses a bundled resource and
        // -1 turns the avatar off. Any other type does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = this.adapter.data[position]
            when (bean.itemType) {
                0 -> {//自定义
                    WidgetUtils.pickAndCropImage(context, 1, size.width.toFloat(), size.height.toFloat(), object :
                        WidgetUtils.ImageCropCallback {
                        override fun onResult(list: List<String>) {
                            // An empty result leaves the config, the highlight and the listener
                            // untouched, so the previous choice stays selected.
                            if (list.isNotEmpty()) {
                                this@CustomAvatarView.config?.customAvatarBean?.picture(list[0])
                                this@CustomAvatarView.adapter.setSelectedPosition(position)
                                dispatchAvatarChanged()
                            }
                        }
                    })
                }

                1 -> {
                    this@CustomAvatarView.config?.customAvatarBean?.otherResource(bean.resName)
                    this@CustomAvatarView.adapter.setSelectedPosition(position)
                    dispatchAvatarChanged()
                }

                -1 -> //无
                {
                    this@CustomAvatarView.config?.customAvatarBean?.disable()
                    this@CustomAvatarView.adapter.setSelectedPosition(position)
                    dispatchAvatarChanged()
                }
            }
        }
    }

    fun setSize(size: Size) {
        this.size = size
    }

    /**
     * The given list replaces all adapter data. Types -1 and 0 match on type alone, while type 1
     * also needs an equal resName. For example, if the config holds type 1 with the resName of the
     * third row in [-1, 0, 1], index 2 is selected. With no match, row 0 is highlighted.
     */
    fun bindAvatar(config: EditConfig.CustomAvatar, list: ArrayList<CustomAvatarBean>) {
        this.config = config
        adapter.setList(list)
        val index = adapter.data.indexOfFirst { item ->
            if (item.itemType == -1 && config.customAvatarBean.itemType == -1) {
                return@indexOfFirst true
            }
            if (item.itemType == 0 && config.customAvatarBean.itemType == 0) {
                return@indexOfFirst true
            }
            if (item.itemType == 1 && config.customAvatarBean.itemType == 1) {
                return@indexOfFirst item.resName == config.customAvatarBean.resName
            }
            return@indexOfFirst false
        }
        adapter.setSelectedPosition(if (index >= 0) index else 0)
        tvTitle.text = config.title
    }

    /**
     * Sends the bound config itself, as already changed by the tap.
     */
    private fun dispatchAvatarChanged() {
        config?.let { config ->
            this.listener?.onAvatarChanged(config)
        }
    }

    class AvatarAdapter :
        BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {
        /**
         * Starts at -1, meaning nothing is highlighted yet, so the first setSelectedPosition
         * refreshes only the new row.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Only type 1 rows are bound here; the other types show their layout as inflated. The
         * image comes from filePath if set, otherwise from resId when resName is set. Failing
         * both, the image is cleared so a recycled view shows no stale picture.
         */
        public override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            if (item.itemType == 1) {
                val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                if (item.filePath.isNotEmpty()) {
                    GlideLoader.with(context)
                        .load(item.filePath)
                        .into(ivAvatar)
                } else if (item.resName.isNotEmpty()) {
                    GlideLoader.with(context)
                        .load(item.resId)
                        .into(ivAvatar)
                } else {
                    ivAvatar.setImageDrawable(null)
                }
                // Both selection views are set in each branch because view holders are reused
                // across rows.
                if (selectedPosition == holder.layoutPosition) {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                        View.VISIBLE
                } else {
                    holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                    holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                }
            }
        }

        /**
         * Refreshes the old row and the new row so the marker moves. Negative positions are
         * skipped, and reselecting the same row refreshes it twice.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }
}
