/*
 * Fills and styles the views of dial-type widgets, choosing what to touch by comparing the
 * config's code against WidgetType codes. refreshDial writes the date, or device readings from
 * NewAppWidgetManager.monitorState with the step count and a lunar day, into the inflated layout.
 * The other methods each apply one styling aspect (background color, weather, background alpha,
 * text color) and leave the view untouched for codes they do not list. Views are looked up by id
 * on every call, so the layout must match the code, or the first access to a missing view throws a
 * NullPointerException.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.ColorParser
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.DateFormatter
import unnamed.ResourceConfigEntity
import unnamed.ResourceIdMapper
import unnamed.StepCounter
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WallpaperStorageState
import unnamed.WidgetUtils
import java.util.Calendar
import java.util.TimeZone

/**
 * Holds no fields, so one instance can serve any number of widgets and calls in any order.
 */
class DialViewLogic {

    /**
     * Clock_Dial_Simple, XPanel_Dial_Vintage and XPanel_Dial_Broken_Screen get their own branches;
     * every other code falls to the final else, which expects pbBattery and pbStorage sector bars
     * in the layout.
     */
    fun refreshDial(view: View, context: Context, config: ResourceConfigEntity) {
        if (config.code == WidgetType.Clock_Dial_Simple.code) {
            val calendar = Calendar.getInstance()
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so each real value hits a named
            // case and the else only completes the when.
            val mark = when (calendar[Calendar.DAY_OF_WEEK]) {
                Calendar.SUNDAY -> StringDecoder.decode("")
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                else -> ""
            }
            view.findViewById<TextView>(R.id.tvWeekDay).text = mark
            // The day of month is not padded, so the 5th shows "5".
            view.findViewById<TextView>(R.id.tvDay).text = calendar[Calendar.DAY_OF_MONTH].toString()
        } else if (config.code == WidgetType.XPanel_Dial_Vintage.code) {
            val tvLunar = view.findViewById<TextView>(R.id.tvLunar)
            val tvBattery = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)

            val state: WallpaperStorageState = NewAppWidgetManager.monitorState
            // The percent label is plain concatenation, so a getColumn of 80 shows "80%".
            tvBattery.text = state.getColumn.toString() + "%"
            tvStorage.text = state.getInternalStorage().usedPercentInt.toString() + "%"

            val calendar = Calendar.getInstance()
            // Changing the zone keeps the same instant but recomputes the fields, so the year,
            // month and day read below belong to that zone rather than the device default.
            calendar.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
            // Calendar.MONTH is zero-based, so the +1 passes 1 to 12, for example March (2)
            // becomes 3.
            val lunar: IntArray = DateFormatter.solarToLunar(
                calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH]
            )
            // Only element 2 of the array returned by solarToLunar feeds the day name.
            val lunarStr: String = DateFormatter.getLunarDayName(lunar[2])
            // A decoded prefix is placed before the lunar day name.
            tvLunar.text = StringDecoder.decode("") + lunarStr

            val step: Int = StepCounter.getStepCount()
            tvStep.text = step.toString()
        } else if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val tvBattery = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)
            val tvStep = view.findViewById<TextView>(R.id.tvStep)
            val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
            val vProgress = view.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvMemory = view.findViewById<TextView>(R.id.tvMemory)

            val state: WallpaperStorageState = NewAppWidgetManager.monitorState
            tvBattery.text = state.getColumn.toString() + "%"
            tvStorage.text = state.getInternalStorage().usedPercentInt.toString() + "%"
            tvStep.text = StepCounter.getStepCount().toString()
            tvBrightness.text = state.getRow.toString() + "%"

            // The circular bar takes the float percent while the label uses the integer form, and
            // each reads getExternalStorage() separately.
            vProgress.progress = state.getExternalStorage().usedPercent
            tvMemory.text = state.getExternalStorage().usedPercentInt.toString() + "%"
        } else {
            val vBattery = view.findViewById<SimpleSectorProgressBar>(com.versatile.bbzmtb.R.id.pbBattery)
            val tvBattery = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvBattery)
            val vStorage = view.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
            val tvStorage = view.findViewById<TextView>(R.id.tvStorage)

            val state: WallpaperStorageState = NewAppWidgetManager.monitorState
            vBattery.progress = state.getColumn.toFloat()
            // The number is set at size 10 and the suffix at size 8, and true makes both sizes sp.
            SpanUtils.with(tvBattery)
                .append(state.getColumn.toString()).setFontSize(10, true)
                .append(StringDecoder.decode("")).setFontSize(8, true)
                .create()

            // 获取内部存储条
            val storageProgress = state.getInternalStorage().usedPercent
            vStorage.progress = storageProgress

            // toInt truncates, so 63.8 gives "63" while the bar above is filled to 63.8.
            val percent = storageProgress.toInt().toString()
            SpanUtils.with(tvStorage)
                .append(percent).setFontSize(10, true)
                .append(StringDecoder.decode("")).setFontSize(8, true)
                .create()
        }
    }

    /**
     * Only the three named dial codes are handled. The lambda picks the image for ivBg, the simple
     * dial's mipmap or transparent for the other two, and BackgroundColorHelper decides whether it
     * runs.
     */
    fun updateBackground(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {
        if (config.code == WidgetType.Clock_Dial_Simple.code ||
                   config.code == WidgetType.XPanel_Dial_Vintage.code ||
                   config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
            BackgroundColorHelper.setBackgroundColor(context, ivBg, wStyleConfig.backgroundColor) {
                if (config.code == WidgetType.Clock_Dial_Simple.code) {
                    ivBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    ivBg.setImageResource(R.color.transparent)
                }
            }
        }
    }

    fun updateTemperature(
        view: View,
        context: Context,
        config: ResourceConfigEntity,
        style: ClockCustomConfig,

        weather: WeatherFetcher.LocationWeather?
    ) {
        // Only the two XPanel dials show weather; other codes return without touching the view.
        if (config.code == WidgetType.XPanel_Dial_Broken_Screen.code || config.code == WidgetType.XPanel_Dial_Vintage.code) {
            val ivTemperature: TextView = view.findViewById<TextView>(com.versatile.bbzmtb.R.id.tvTemperature)
            // A null weather shows a decoded placeholder, and weather that has no current reading
            // shows "0°". A temperature of 21 shows "21°".
            val temperature: String = if (weather == null) {
                StringDecoder.decode("")
            } else {
                val t = weather.weather.curWeather?.temperature ?: 0
                "$t°"
            }
            ivTemperature.text = temperature

            val ivTemperatureIcon = view.findViewById<ImageView>(R.id.ivTemperature)
            // If any link in the chain is null, the mapper receives an empty sky type and returns
            // whatever icon it maps that to.
            val typeSky: String = weather?.weather?.curWeather?.skycon ?: ""
            val skyIconId: Int = ResourceIdMapper.getAlternateIconResource(typeSky)
            ivTemperatureIcon.setImageResource(skyIconId)
        }
    }

    /**
     * Alpha is applied to ivBg for the same three codes as updateBackground.
     */
    fun updateAlpha(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {
        if (config.code == WidgetType.Clock_Dial_Simple.code ||
                   config.code == WidgetType.XPanel_Dial_Vintage.code ||
                   config.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val ivBg = view.findViewById<ImageView>(com.versatile.bbzmtb.R.id.ivBg)
            BackgroundAlphaSetter.setAlpha(ivBg, wStyleConfig.alpha)
        }
    }

    /**
     * Only Clock_Dial_Simple gets text colors.
     */
    fun updateTextColor(view: View, context: Context, config: ResourceConfigEntity, wStyleConfig: ClockCustomConfig) {
        if (config.code == WidgetType.Clock_Dial_Simple.code) {
            val textList = ArrayList<TextView>()
            // textList starts empty and is filled by collectTextViews from the given view.
            WidgetUtils.collectTextViews(view, textList)
            if (config.code == WidgetType.Clock_Dial_Simple.code) {
                for (tvNumber in textList) {
                    // The lambda sets decoded colors by id, one for the hour numerals 12, 3, 6 and
                    // 9 and one for the day and weekday labels, and does nothing for other ids.
                    // TextColorHelper decides when it runs.
                    TextColorHelper.setTextColor(tvNumber, wStyleConfig.textColor) {
                        when (tvNumber.id) {
                            R.id.tv12, com.versatile.bbzmtb.R.id.tv3, R.id.tv6, R.id.tv9 -> {
                                tvNumber.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                            }
                            R.id.tvDay, R.id.tvWeekDay -> {
                                tvNumber.setTextColor(ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                            }
                        }
                    }
                }
            }
        }
    }
}
