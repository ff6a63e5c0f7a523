/*
 * targetPage_2 maps targetPage to a PageTag and falls back to MAIN when the id resolves to
 * UNKNOWN.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTagHelper

/**
 *@desc 小组件推送实体类，targetPage 为目标页面的 PageTag id
 */
@Keep
class WidgetCustomBean : JpushCustomBean() {
    val targetPage_2: PageTag
        get() = PageTagHelper.fromId(targetPage).takeIf { it != PageTag.UNKNOWN } ?: PageTag.MAIN
}
