package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CustomizeQuickAppChooseAdapter : BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: CustomizeQuickBean) {}
}
