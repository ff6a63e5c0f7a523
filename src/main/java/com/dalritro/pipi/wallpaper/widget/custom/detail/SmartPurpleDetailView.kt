/*
 * Stacks two purple-themed layouts and lets WidgetViewLogic wire them up. When a successful
 * weather fetch reaches onWeatherFetched, the same class updates the views.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WidgetViewLogic

class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupLayout() {
        addLayoutView(R.layout.view_super_widget_smart_purple_46_1)
        addLayoutView(R.layout.layout_super_widget_smart_purple_46_1)
        WidgetViewLogic().setupViews(this)
    }

    override fun onWeatherFetched(locationWeather: WeatherFetcher.LocationWeather) {
        super.onWeatherFetched(locationWeather)
        // Each call builds a new WidgetViewLogic, so no instance is shared between setup and the
        // weather update.
        WidgetViewLogic().updateWeather(this, locationWeather)
    }
}
