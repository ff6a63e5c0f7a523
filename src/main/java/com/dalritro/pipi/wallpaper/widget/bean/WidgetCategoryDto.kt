package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * 组件分类（页签），checkStatus 为 1 的默认选中
 */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = "",
    val categoryName: String? = "",
    val checkStatus: Int = 0
)
