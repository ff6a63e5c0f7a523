/*
 * Delegates to one private WidgetViewLogic: bindView and setupViews both collect the views, and
 * bindWeather and updateWeather both fill in the weather.
 */
package unnamed

import android.view.View
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher

/**
 * 简约月夜超级组件：日期与天气，绑定方式同 [WidgetViewLogic]
 */
class WidgetViewBinder {
    /**
     * Keeps the views found by bindView so that later weather calls fill those same views.
     */
    private val logic = WidgetViewLogic()

    fun bindView(view: View) = logic.collectViews(view)

    fun setupViews(view: View) = logic.collectViews(view)

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) = logic.bindWeather(view, weather)

    fun updateWeather(view: View, weather: WeatherFetcher.LocationWeather) = logic.bindWeather(view, weather)
}
