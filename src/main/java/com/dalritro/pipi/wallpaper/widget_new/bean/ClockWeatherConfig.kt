/*
 * Extends the clock settings, left at their defaults, with a custom weather area built from the
 * default location.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class ClockWeatherConfig(

    /**
     * 自定义地区对象
     */
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.getDefault()),
):ClockCustomConfig(){
}
