/*
 * Lists the user's saved widgets and picks one of several row layouts per item from its code and
 * the adapter's sizeType. Every row except the "watch more" row gets its name and a preview built
 * by a provider from WidgetViewFactory. The preview goes inside a WidgetScaleLayout. Edit mode
 * hides each row's delete and install buttons. The edit flag is only read during convert, so rows
 * change only when they are rebound.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder
import unnamed.WidgetViewFactory

class MyWidgetAdapter  constructor(
    private val sizeType: String
): BaseQuickAdapter<ResourceConfigEntity, BaseViewHolder>(0) {

    // 布局资源即条目类型 (BRV's onCreateDefViewHolder: its onCreateViewHolder binds the item/child click listeners the fragment sets)
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    // 为 true 时隐藏删除和安装按钮
    private var editMode = false

    /**
     * Stores the flag without notifying; the caller must refresh the list before the buttons'
     * visibility changes.
     */
    fun setEditMode(isEditMode: Boolean) {
        this.editMode = isEditMode
    }

    /**
     * The returned layout resource doubles as the view type. createBaseViewHolder inflates it
     * directly, which is why the base constructor takes layout 0.
     */
    override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        return if(item.code == StringDecoder.decode("")){
            R.layout.widget2_item_my_watch_more_adapter
        }else if(sizeType == StringDecoder.decode("")){
            R.layout.widget2_item_my_middle_adapter
        }else if(sizeType == StringDecoder.decode("")){
            R.layout.widget2_item_my_max_adapter
        }else{
            R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: ResourceConfigEntity) {
        // The "watch more" row has no name, preview or buttons, so binding ends here.
        if(holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) return

        holder.itemView.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvName).text = item.name
        val wsContainer = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)

        wsContainer.setCategory(item.category)
        wsContainer.setForceInterceptTouchEvent(true)

        val widgetProvider = WidgetViewFactory.createEditProvider(item)
        // Holders are recycled, so the previous preview is cleared first. Otherwise old and new
        // previews would pile up in the same container.
        wsContainer.removeAllViews()
        if (widgetProvider != null) {
            widgetProvider.inflateView(holder.itemView.context, wsContainer)
            widgetProvider.initData(holder.itemView.context)
            wsContainer.addView(widgetProvider.getView())
        }else{
            wsContainer.addView(View(context))
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        if(editMode){
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        }else{
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    fun isEditMode(): Boolean {
        return editMode
    }
}
