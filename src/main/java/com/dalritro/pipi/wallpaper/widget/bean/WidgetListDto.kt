/*
 * Holds nullable widget category and widget info lists, both empty by default; toString joins
 * decoded labels with each list.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class WidgetListDto(
    val widgetCategoryList: List<WidgetCategoryDto>? = listOf(),
    val widgetInfoList: List<WidgetInfoDto>? = listOf()
) {

    override fun toString(): String {
        return StringDecoder.decode("")+widgetCategoryList + StringDecoder.decode("")+widgetInfoList + ")"
    }
}
