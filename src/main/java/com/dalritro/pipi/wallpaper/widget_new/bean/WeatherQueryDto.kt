/*
 * Pairs the current weather with a list of daily records. curWeather defaults to null and
 * dailyWeather defaults to an empty list.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryDto(
    val curWeather: WeatherQueryCurWeather? = null,
    val dailyWeather: List<WeatherQueryDailyWeather>? = listOf()
){
    override fun toString(): String {
        // The list renders through its own toString, which calls each record's toString.
        return StringDecoder.decode("") + curWeather +
                StringDecoder.decode("") + dailyWeather +")"
    }
}
