package com.dalritro.pipi.wallpaper.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.Callback2

class WidgetListAdapter(
    var position: Int = -1,
    var callback: Callback2<Int>? = null,
    var theme: ThemeBean? = null
) : BaseQuickAdapter<WidgetBean, BaseViewHolder>(R.layout.item_theme_download_widget_list) {
    override fun convert(holder: BaseViewHolder, bean: WidgetBean) {}
}
