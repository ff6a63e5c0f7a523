/*
 * List adapter for one category's widgets: each row loads the thumbnail through GlideLoader, shows
 * the name and picks a corner tag from vipStatus.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.GlideLoader

/**
 * 组件分类页的组件列表：预览图、名称、会员/广告角标
 */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_category_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        GlideLoader.with(context).load(item.widgetThumbUrl ?: "")
            .into(holder.getView<ImageView>(R.id.ivCover))
        holder.getView<TextView>(R.id.tvName).text = item.widgetName ?: ""
        val tag = holder.getView<ImageView>(R.id.ivTag)
        // 0 shows the advertising tag and 1 the VIP tag. Null or any other value hides the tag,
        // which also clears a tag left on a recycled row.
        when (item.vipStatus) {
            0 -> {
                tag.visibility = View.VISIBLE
                tag.setImageResource(R.mipmap.ic_widget_list_tag_advertise)
            }
            1 -> {
                tag.visibility = View.VISIBLE
                tag.setImageResource(R.mipmap.ic_widget_list_tag_vip)
            }
            else -> tag.visibility = View.GONE
        }
    }

    companion object {
        fun newInstance() = WidgetCategoryListAdapter()
    }
}
