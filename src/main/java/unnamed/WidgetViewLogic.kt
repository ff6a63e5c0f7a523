/*
 * Finds the date, temperature, location and weather-icon views in a widget layout and writes
 * today's date at once. Weather fields are filled later from a LocationWeather. The views are
 * cached in fields, so bindWeather reuses them.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar

/**
 * 超级组件里的日期与天气：日期随时刷新，天气在定位天气返回后填入
 */
class WidgetViewLogic {
    private var tvDate: TextView? = null
    private var tvTemperature: TextView? = null
    private var tvLocation: TextView? = null
    private var ivWeather: ImageView? = null

    fun collectViews(view: View) {
        tvDate = view.findViewById(R.id.tvDate)
        tvTemperature = view.findViewById(R.id.tvTemperature)
        tvLocation = view.findViewById(R.id.tvLocation)
        ivWeather = view.findViewById(R.id.ivWeather)
        val calendar = Calendar.getInstance()
        // Shows month/day plus the weekday name, e.g. 3/7 for the seventh of March; MONTH counts
        // from 0.
        tvDate?.text = "${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]} ${WidgetUtils.getWeekdayName()}"
    }

    fun setupViews(view: View) = collectViews(view)

    fun bindWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        // Only tvDate is checked as the sign that the views were already collected.
        if (tvDate == null) collectViews(view)
        val location = weather.location
        // Shows the district, or the city when both names match.
        tvLocation?.text = if (location.city == location.district) location.city else location.district
        val current = weather.weather.curWeather
        // A null current weather shows 0°, and the icon is looked up with an empty sky code.
        tvTemperature?.text = "${current?.temperature ?: 0}°"
        ivWeather?.setImageResource(ResourceIdMapper.getAlternateIconResource(current?.skycon ?: ""))
    }

    fun updateWeather(view: View, weather: WeatherFetcher.LocationWeather) = bindWeather(view, weather)
}
