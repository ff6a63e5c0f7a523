/*
 * Lays out a grid of quick-start app icons for one widget. Each cell is made square at a size that
 * QuickStartWidgetHelper derives from the widget and itemSize. Each cell is then padded, and its
 * icon is loaded from the first source the item provides. A selection highlight appears only while
 * selectionEnabled is true. The corner radius is also applied per cell. None of the setters
 * refreshes the list, so callers must notify after changing widget, size, padding, radius or
 * selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetUtils

class QuickStartGridListAdapter(private var widgetContext: Context, private var widget: ResourceConfigEntity) : BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    private var selectedPosition = 0
    private var itemSize = 0
    private var cornerRadius = 0
    private var selectionEnabled = false
    /**
     * Padding in pixels applied to all four sides of every cell; the default is 20.
     */
    private var padding = 20


    fun setWidget(widget: ResourceConfigEntity){
        this.widget = widget
    }

    /**
     * Writes the same flag as setSelectionEnabled.
     */
    fun setDetailScene(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun isSelectionEnabled(): Boolean {
        return selectionEnabled
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun getItemSize(): Int {
        return itemSize
    }


    fun setCornerRadius(cornerRadius: Int) {
        this.cornerRadius = cornerRadius
    }

    fun getPadding(): Int {
        return padding
    }

    init {
        // Runs after the property initialisers, so it replaces the 0 default. setWidget later does
        // not recompute itemSize; setItemSize must be called for that.
        this.itemSize = QuickStartWidgetHelper.getWidgetType(widget)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setContext(context: Context) {
        this.widgetContext = context
    }

    /**
     * 加载图标
     */
    private fun loadIcon(imgIcon: ImageView, item: QuickStartAppBean) {
        // Sources are tried in this order: file path, in-memory bitmap, drawable resource, then
        // the installed app's icon. The first one present wins and the rest are skipped.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            WidgetUtils.setImageFromPath(item.fileUrl, imgIcon)
            return
        }

        if (item.bitmap != null) {
            imgIcon.setImageBitmap(item.bitmap)
            return
        }

        if (item.resId != 0) {
            imgIcon.setImageResource(item.resId)
            return
        }

        // Uses the adapter's own context here, not widgetContext.
        val icon: Bitmap? = WidgetUtils.loadAppIcon(context, item)
        if (icon != null) {
            imgIcon.setImageBitmap(icon)
        }
    }


    override fun convert(helper: BaseViewHolder, item: QuickStartAppBean) {
        // The size is recomputed on every bind from the current widgetContext, widget and
        // itemSize, so later calls to setWidget or setItemSize take effect on the next refresh.
        val size = QuickStartWidgetHelper.getItemSize(widgetContext, widget, itemSize)
        val rlRootView = (helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams ?: throw NullPointerException(StringDecoder.decode(""))) as RelativeLayout.LayoutParams

        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        // Width and height get the same value, which keeps every cell square.
        rlRootView.height = size
        rlRootView.width = size
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = rlRootView

        val imgIcon = helper.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)

        // Without selection mode every cell is explicitly deselected, which clears a highlight
        // left on a recycled holder.
        if (selectionEnabled) {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(helper.layoutPosition == selectedPosition)
        } else {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        // The radius is cornerRadius times 5, so a cornerRadius of 4 gives 20.
        helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(cornerRadius * 5)
    }

    fun getCornerRadius(): Int {
        return cornerRadius
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }


    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }


    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    fun getWidget(): ResourceConfigEntity {
        return widget
    }

    fun getWidgetContext(): Context {
        return widgetContext
    }
}
