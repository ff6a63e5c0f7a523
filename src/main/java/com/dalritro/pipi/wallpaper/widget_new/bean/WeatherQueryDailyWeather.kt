/*
 * Carries one daily weather record. Every field is nullable with a default, so any omitted
 * argument becomes an empty string or 0.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    val skycon: String? = "",
    val skyconDes: String? = "",
    val temperatureMax: Int? = 0,
    val temperatureMin: Int? = 0
){
    /**
     * A null field appears as "null" in the concatenated result.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + date +
                StringDecoder.decode("") + skycon +
                StringDecoder.decode("") + skyconDes +
                StringDecoder.decode("") + temperatureMax +
                StringDecoder.decode("") + temperatureMin +")"
    }
}
