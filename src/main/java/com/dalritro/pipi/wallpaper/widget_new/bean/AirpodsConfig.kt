package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * @Description airpods创意DIY配置类
 * @Param [customName] 自定义名称
 */
@Keep
data class AirpodsConfig(
    val widgetCode: String = "",
    val customName: String = ""
)
