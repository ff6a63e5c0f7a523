package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.ResourceConfigEntity

class DialViewLogic {
    fun refreshDial(view: View, context: Context, config: ResourceConfigEntity) {}
    fun updateBackground(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {}
    fun updateTemperature(view: View, context: Context, config: ResourceConfigEntity, style: ClockCustomConfig, weather: WeatherFetcher.LocationWeather?) {}
    fun updateAlpha(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {}
    fun updateTextColor(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {}
}
