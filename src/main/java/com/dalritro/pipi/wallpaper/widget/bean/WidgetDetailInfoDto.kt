package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 组件详情：同组的组件
 */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = listOf()
)
