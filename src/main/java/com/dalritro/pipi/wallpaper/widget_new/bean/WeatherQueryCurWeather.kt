package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 *    desc   : 查询实时天气后返回的结果集
 */
@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,     // 温度
    val apparentTemperature: Int? = 0,     // 体感温度
    val skycon: String? = "",     // 天气图标
    val skyconDes: String? = "",     // 天气描述
    val temperatureMax: Int? = 0,     // 最高温度
    val temperatureMin: Int? = 0,     // 最低温度
    val comfortLevel: String? = StringDecoder.decode(""),     // 舒适度等级
    val comfortDes: String? = "",     // 舒适度描述
)
