/*
 * Shows a vertical list of photo groups, where each row holds a horizontal list that starts with
 * an "add" cell followed by that group's photos. setMultiPhotoSelect stores the config and fills
 * the outer adapter with its groups. Each time a row is bound, it builds a fresh inner
 * PhotoSelectAdapter for that row. Picking photos appends them to the inner adapter and, through
 * addPhotosAt, to the stored group's list. Deleting a photo removes it from both through
 * removePhotoAt, so the stored config keeps matching what is shown.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.GlideLoader
import unnamed.StringDecoder
import unnamed.WidgetUtils

/**
 * 描述：多组照片选择布局
 */
class MultiPhotoSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * The one outer adapter; it is attached in init and refilled by setMultiPhotoSelect.
     */
    private val adapter = MultiPhotoSelectAdapter()
    /**
     * Crop ratio for each group, matched by row index; groups past the end of this list are
     * cropped at 1:1.
     */
    var aspectRatios = mutableListOf<Size>()
    var selectedListener: OnPhotoSelectedListener? = null
    /**
     * Stays null until setMultiPhotoSelect is called; until then, picks and deletes change only
     * the inner adapters.
     */
    private var multiPhotoSelect: EditConfig.MultiPhotoSelect? = null
    
    /**
     * listIndex is the group's row position, and photoIndex is the position within that group's
     * photos, not counting the add cell.
     */
    interface OnPhotoSelectedListener {
        /**
         * 照片点击
         */
        fun onPhotoClicked(listIndex: Int, photoIndex: Int)

        /**
         * Called with the group index after a delete, and also after a pick result arrives.
         */
        fun onPhotoRemoved(listIndex: Int)
    }

    init {
        // Passing this as the root attaches the layout as a child, so the findViewById just below
        // can find rvMultiPhotos.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)
        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // The this@ qualifier is needed because inside apply, a bare adapter would mean the
            // RecyclerView's own property.
            adapter = this@MultiPhotoSelectView.adapter
        }
    }

    /**
     * Clears the list and copies into it, so later changes to newRatios have no effect here.
     */
    fun replaceAspectRatios(newRatios: List<Size>) {
        this.aspectRatios.clear()
        this.aspectRatios.addAll(newRatios)
    }
    /**
     * 设置多图配置
     */
    fun setMultiPhotoSelect(multiPhotoSelect: EditConfig.MultiPhotoSelect) {
        this.multiPhotoSelect = multiPhotoSelect
        adapter.setList(multiPhotoSelect.photos)
    }
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Maps a view id to the view already found for it; entries stay until clearViewCache is
     * called.
     */
    val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(viewId: Int): View? {
        // A lookup that returns null is not cached, so the next call searches again.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }


    /**
     * 多图选择
     */
    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        /**
         * Right-hand titles, matched to row positions; they are filled only when there are 2 or 3
         * groups.
         */
        private val titles = mutableListOf<String>()

        override fun setList(data: Collection<MultiPhotoListBean>?) {
            this.titles.clear()
            // Titles are rebuilt before super.setList, so rows bound after the refresh read the
            // new ones.
            if (data != null && data.size == 3){
                this.titles.add(StringDecoder.decode(""))
                this.titles.add(StringDecoder.decode(""))
                this.titles.add(StringDecoder.decode(""))
            } else {
                if (data != null && data.size == 2){
                    this.titles.add(StringDecoder.decode(""))
                    this.titles.add(StringDecoder.decode(""))
                }
            }
            super.setList(data)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            holder.getView<TextView>(com.versatile.bbzmtb.R.id.tvTitle).text = StringDecoder.decode("")
            val rightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            // Rows without a title (any group count other than 2 or 3) show an empty right title.
            val title = if (holder.bindingAdapterPosition < titles.size) {
                titles[holder.bindingAdapterPosition]
            } else {
                ""
            }
            rightTitle.text = title
            val tvSubTitle = holder.getView<TextView>(com.versatile.bbzmtb.R.id.tvSubTitle)
            // A new layout manager and inner adapter are made on every bind, so a recycled row
            // never keeps listeners that captured an earlier item.
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList).apply {
                layoutManager = LinearLayoutManager(this@MultiPhotoSelectAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            }
            val photoSelectAdapter = PhotoSelectAdapter().apply {
                setOnItemClickListener { adapter, view, position ->
                    val itemData = adapter.getItem(position)
                    if (itemData !is MultiPhotoBean){
                        return@setOnItemClickListener
                    }
                    // The position is read when the click happens, not at bind time, so it stays
                    // correct after the rows shift.
                    val adapterPosition = holder.bindingAdapterPosition
                    // Type 1 is the add cell at index 0, so photos sit one place later; for
                    // example, position 3 is photoIndex 2.
                    if (itemData.itemType == 1) {
                        openPicker(tvSubTitle, adapterPosition, item, this@apply)
                    } else {
                        selectedListener?.onPhotoClicked(adapterPosition, position - 1)
                    }
                }
                deleteListener = object : PhotoSelectAdapter.OnItemDeleteListener {
                    override fun onItemDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                        // Drops positions that are out of range, such as -1 when the holder is no
                        // longer bound.
                        if (position in adapter.data.indices) {
                            val removeItem = adapter.getItem(position)
                            if (removeItem !is MultiPhotoBean){
                                return
                            }
                            // The item is removed from the inner adapter before the count is
                            // updated, because the count reads that adapter's size.
                            adapter.removeAt(position)
                            updateCountText(tvSubTitle, item, this@apply)
                            removePhotoAt(holder.bindingAdapterPosition, removeItem)
                            selectedListener?.onPhotoRemoved(holder.bindingAdapterPosition)
                        }
                    }
                }
            }
            rvItemList.setAdapter(photoSelectAdapter)
            // 第一项为“添加”入口
            val data = mutableListOf(MultiPhotoBean(itemType = 1))
            data.addAll(item.photos)
            photoSelectAdapter.setList(data)
            updateCountText(tvSubTitle, item, photoSelectAdapter)
        }

        private fun openPicker(
            tvCount: TextView,
            listIndex: Int,
            item: MultiPhotoListBean,
            photoAdapter: PhotoSelectAdapter
        ) {
            // For example, with maxNum 9 and 4 photos, data.size is 5 and selectableCount is 5.
            val selectableCount = item.maxNum - (photoAdapter.data.size - 1)
            if (selectableCount <= 0 || photoAdapter.data.size >= item.maxNum + 1) {
                return
            }

            // Falls back to a 1:1 crop when no ratio is set for this group.
            val (w, h) = if (aspectRatios.size > listIndex) {
                val size = aspectRatios[listIndex]
                size.width.toFloat() to size.height.toFloat()
            } else {
                1f to 1f
            }
            
            // selectableCount caps how many images the picker can return.
            WidgetUtils.pickAndCropImage(context, selectableCount, w, h,
                object : WidgetUtils.ImageCropCallback {
                override fun onResult(list: List<String>) {
                    val photoBeans = list.map { path -> MultiPhotoBean(path) }
                    photoAdapter.addData(photoBeans)
                    updateCountText(tvCount, item, photoAdapter)
                    // Keeps the stored config's group in step with the inner adapter.
                    addPhotosAt(listIndex, photoBeans)
                    selectedListener?.onPhotoRemoved(listIndex)
                }
            })
        }

        /**
         * 更新数量文本
         */
        private fun updateCountText(
            tvCount: TextView,
            item: MultiPhotoListBean,
            photoAdapter: PhotoSelectAdapter
        ) {
            // For example, 4 photos with maxNum 9 show "4/9"; the floor at 0 covers an adapter
            // that is still empty before the add cell is set.
            tvCount.text = "${(photoAdapter.data.size - 1).coerceAtLeast(0)}/${item.maxNum}"
        }
    }

    /**
     * Removes the item by equality from the group at this index; it does nothing without a config
     * or when the index is out of range.
     */
    private fun removePhotoAt(adapterPosition: Int, removeItem: MultiPhotoBean) {
        val multiPhotoSelect = multiPhotoSelect
        if (multiPhotoSelect == null) {
            return
        }
        if (adapterPosition in multiPhotoSelect.photos.indices) {
            multiPhotoSelect.photos[adapterPosition].photos.remove(removeItem)
        }
    }

    /**
     * Appends to the group at this index, with the same config and range checks as removePhotoAt.
     */
    private fun addPhotosAt(adapterPosition: Int, photoBeans: List<MultiPhotoBean>) {
        val multiPhotoSelect = multiPhotoSelect
        if (multiPhotoSelect == null) {
            return
        }
        if (adapterPosition in multiPhotoSelect.photos.indices) {
            multiPhotoSelect.photos[adapterPosition].photos.addAll(photoBeans)
        }
    }

    /**
     * 单组照片列表
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>(null) {

        init {
            // Type 0 is a selected photo, and type 1 is the add entry.
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        var deleteListener: OnItemDeleteListener? = null

        interface OnItemDeleteListener {
            fun onItemDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            // The add cell has nothing to bind, since its layout is fixed.
            if (item.itemType == 0) {
                val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
                GlideLoader.with(context).load(item.fileUrl).into(ivPhoto)
                // The position is read when the delete is clicked, so it matches the current list
                // after earlier removals.
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener { 
                    deleteListener?.onItemDelete(this, holder.bindingAdapterPosition) 
                }
            }
        }
    }
}
