package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 一个分类下的组件
 */
@Keep
data class WidgetInfoDto(
    val categoryCode: String? = "",
    val widgetList: List<WidgetInfoBean>? = listOf()
)
