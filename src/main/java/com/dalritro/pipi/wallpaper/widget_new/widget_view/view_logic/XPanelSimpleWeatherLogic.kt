/*
 * Binds weather data and styling onto the views of two XPanel weather widget layouts. The host
 * first calls collectTextViews so that updateTextColor has a cached list of text views to recolor.
 * refreshWeatherViews picks a binder by the widget config code. The compact binder fills one
 * current-conditions block. The other fills current apparent temperature, a comfort icon and four
 * forecast slots through bindDaily. The background methods each look up ivBg on their own and act
 * only when it exists.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.ArrayList
import java.util.Calendar
import unnamed.ColorParser
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.ResourceConfigEntity
import unnamed.ResourceIdMapper
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

class XPanelSimpleWeatherLogic {

    /**
     * Holds the views from the last collectTextViews call and is read by updateTextColor; it stays
     * empty until the first collect, so a recolor before then changes nothing.
     */
    private val textViews = ArrayList<TextView>()

    fun collectTextViews(view: View) {
        // Clearing first means a second collect on a re-inflated view replaces the old views
        // instead of adding to them.
        textViews.clear()
        val collectedViews = ArrayList<TextView>()
        WidgetUtils.collectTextViews(view, collectedViews)
        textViews.addAll(collectedViews)
    }

    /**
     * Passes each cached TextView with the bean to TextColorHelper; the lambda sets white if the
     * helper invokes it.
     */
    fun updateTextColor(colorBean: ColorBean, config: ResourceConfigEntity) {
        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(textView, colorBean) {
                textView.setTextColor(Color.WHITE)
            }
        }
    }

    fun refreshWeatherViews(view: View, config: ResourceConfigEntity, locationWeather: WeatherFetcher.LocationWeather?) {
        // A null weather value returns before any view is touched, so the widget keeps whatever it
        // showed last.
        val weather = locationWeather ?: return
        // Only the two XPanel weather codes have a binder; any other code leaves the views as they
        // are.
        when (config.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                bindSimpleWeather(view, weather)
            }
            WidgetType.XPanel_Simple_Weather_42.code -> {
                bindLifestyleWeather(view, weather)
            }
        }
    }

    fun updateBackgroundAlpha(view: View, alpha: Int) {
        // The nullable lookup makes the alpha update a no-op on layouts without ivBg.
        val backgroundImage = view.findViewById<ImageView?>(com.versatile.bbzmtb.R.id.ivBg)
        backgroundImage?.let {
            BackgroundAlphaSetter.applyAlpha(it, alpha)
        }
    }

    fun updateBackgroundColor(view: View, bean: BackgroundColorChoose, config: ResourceConfigEntity) {
        val context = view.context
        // Returns early when ivBg is absent, so the helper is never given a null view.
        val imageView = view.findViewById<ImageView?>(com.versatile.bbzmtb.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackgroundColor(context, imageView, bean) {
            // This lambda is the helper's callback; when run, it paints ivBg with the color from
            // ColorParser.
            imageView.setBackgroundColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        }
    }

    // 绑定简洁天气
    private fun bindSimpleWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
        val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
        val tvTemperature = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTemperature)
        val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
        val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
        val tvApparent = view.findViewById<TextView>(R.id.tvApparent)

        val locationBean = weather.location
        val weatherData = weather.weather

        // For city "A" and district "B" the label shows "B"; when both are equal, either branch
        // shows the same text.
        tvLocation.text = if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
        
        // 天气图标
        val iconResId = ResourceIdMapper.getAlternateIconResource(weatherData.curWeather?.skycon ?: "")
        ivTemperature.setImageResource(iconResId)
        
        // 天气描述文本
        val fallbackText = ResourceIdMapper.getFallbackText(weatherData.curWeather?.skycon ?: "", weatherData.curWeather?.skyconDes ?: "")
        tvTemperature.text = fallbackText
        
        // Missing bounds fall back to 0, so min 18 and max 26 give "18/26", and no data gives
        // "0/0".
        val min = weatherData.curWeather?.temperatureMin ?: 0
        val max = weatherData.curWeather?.temperatureMax ?: 0
        tvMaxMinTemperature.text = "$min/$max"
        // An apparent temperature of 21 shows as "21°", and a missing one shows as "0°".
        tvApparentTemperature.text = "${weatherData.curWeather?.apparentTemperature ?: 0}°"
        tvApparent.text = weatherData.curWeather?.comfortDes ?: ""
    }

    // 绑定生活指数天气
    private fun bindLifestyleWeather(view: View, weather: WeatherFetcher.LocationWeather) {
        val tvLocation = view.findViewById<TextView>(R.id.tvLocation)
        val tvApparentTemperature = view.findViewById<TextView>(R.id.tvApparentTemperature)
        val ivApparent = view.findViewById<ImageView>(R.id.ivApparent)

        val locationBean = weather.location
        val weatherData = weather.weather

        tvLocation.text = if (locationBean.city == locationBean.district) locationBean.city else locationBean.district
        tvApparentTemperature.text = "${weatherData.curWeather?.apparentTemperature ?: 0}°"
        
        // 舒适度图标
        val comfortLevel = weatherData.curWeather?.comfortLevel ?: StringDecoder.decode("")
        val iconResId = ResourceIdMapper.getIconResource(comfortLevel)
        ivApparent.setImageResource(iconResId)

        val dailyWeather = weatherData.dailyWeather ?: emptyList()
        // With fewer than four daily entries the method stops after the location, apparent
        // temperature and comfort icon, leaving the forecast slots with their previous contents.
        // This check is what keeps indexes 0 to 3 in bindDaily within range.
        if (dailyWeather.size < 4) return

        // 绑定第一天
        val ivTemperature = view.findViewById<ImageView>(R.id.ivTemperature)
        val tvTemperature = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTemperature)
        val tvDay = view.findViewById<TextView>(R.id.tvDay)
        val tvMaxMinTemperature = view.findViewById<TextView>(R.id.tvMaxMinTemperature)
        // Slot n is bound from daily entry n, so the index passed here must match the slot's
        // views.
        bindDaily(dailyWeather, ivTemperature, tvTemperature, tvMaxMinTemperature, tvDay, 0)

        // 绑定第二天
        val ivTemperature2 = view.findViewById<ImageView>(R.id.ivTemperature2)
        val tvTemperature2 = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTemperature2)
        val tvDay2 = view.findViewById<TextView>(R.id.tvDay2)
        val tvMaxMinTemperature2 = view.findViewById<TextView>(R.id.tvMaxMinTemperature2)
        bindDaily(dailyWeather, ivTemperature2, tvTemperature2, tvMaxMinTemperature2, tvDay2, 1)

        // 绑定第三天
        val ivTemperature3 = view.findViewById<ImageView>(R.id.ivTemperature3)
        val tvTemperature3 = view.findViewById<TextView>(R.id.tvTemperature3)
        val tvDay3 = view.findViewById<TextView>(R.id.tvDay3)
        val tvMaxMinTemperature3 = view.findViewById<TextView>(R.id.tvMaxMinTemperature3)
        bindDaily(dailyWeather, ivTemperature3, tvTemperature3, tvMaxMinTemperature3, tvDay3, 2)

        // 绑定第四天
        val ivTemperature4 = view.findViewById<ImageView>(R.id.ivTemperature4)
        val tvTemperature4 = view.findViewById<TextView>(R.id.tvTemperature4)
        val tvDay4 = view.findViewById<TextView>(R.id.tvDay4)
        val tvMaxMinTemperature4 = view.findViewById<TextView>(R.id.tvMaxMinTemperature4)
        bindDaily(dailyWeather, ivTemperature4, tvTemperature4, tvMaxMinTemperature4, tvDay4, 3)
    }

    // 绑定每天天气数据
    private fun bindDaily(dailyWeather: List<WeatherQueryDailyWeather>, weatherImg: ImageView,
                         weatherStatus: TextView, temperature: TextView, weekView: TextView, index: Int) {
        // The index must be below the list size; bindLifestyleWeather's size check ensures this
        // for 0 to 3.
        val dailyWeatherBean = dailyWeather[index]
        val skycon = dailyWeatherBean.skycon ?: ""
        val skyconDes = dailyWeatherBean.skyconDes ?: ""
        
        // 天气图标
        val iconResId = ResourceIdMapper.getAlternateIconResource(skycon)
        weatherImg.setImageResource(iconResId)
        
        // 天气描述文本
        val fallbackText = ResourceIdMapper.getFallbackText(skycon, skyconDes)
        weatherStatus.text = fallbackText
        
        val min = dailyWeatherBean.temperatureMin ?: 0
        val max = dailyWeatherBean.temperatureMax ?: 0
        temperature.text = "$min/$max"

        // 显示星期
        if (index >= 2) {
            // Adding index to DAY_OF_WEEK moves the date forward that many days across week ends.
            // Reading DAY_OF_WEEK back then gives 1 (Sunday) to 7 (Saturday). For example, a
            // Friday (6) plus 2 gives Sunday (1).
            val dayWeek = when (Calendar.getInstance().apply {
                add(Calendar.DAY_OF_WEEK, index)
            }.get(Calendar.DAY_OF_WEEK)) {
                // Each Calendar weekday number maps to its own decoded label, and any other value
                // gives empty text.
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                5 -> StringDecoder.decode("")
                6 -> StringDecoder.decode("")
                7 -> StringDecoder.decode("")
                else -> ""
            }
            weekView.text = dayWeek
        }
    }
}
