/*
 * Runs the editor for a simple weather widget preview. It keeps one XPanelSimpleWeatherConfig,
 * lists its fields as edit options, and applies every edit twice: once to the config and once to
 * the preview views through XPanelSimpleWeatherLogic. initData needs an inflated rootView. It
 * gathers the text views, then replays the stored background, alpha and text color through the
 * same setters the editor calls. On commit, the location source and city are reported to
 * EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetConfigView
import unnamed.EventTracker
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class XPanelSimpleWeatherEditProvider(entity: ResourceConfigEntity) : BaseWidgetConfigView(entity) {

    private val weatherLogic = XPanelSimpleWeatherLogic()

    /**
     * The config is parsed once, on first access. If parsing returns null, a default built for
     * this widget code is used. The setters below change this same instance, so getWidgetKey and
     * commit see the current edits.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        controller.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.forWidgetCode(controller.code)
    }

    /**
     * The key is the JSON of the current config, so any edited field gives a different key.
     */
    override fun getWidgetKey(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )

    /**
     * The default column count follows the number of daily forecast entries in the custom area.
     */
    override fun getDefaultColumns(): Int = config.customArea.dailyNum

    override fun layoutResIdFor(code: String): Int {
        // Only the 42 weather type gets the 42_1 preview layout. Every other code, including
        // unknown ones, gets the 22_1 layout.
        return if (code == WidgetType.XPanel_Simple_Weather_42.code) R.layout.layout_widget_simple_weather_42_1_preview else R.layout.layout_widget_simple_weather_22_1_preview
    }

    override fun initData(context: Context) {
        // The text views are gathered before the setters below run, because updateTextColor is
        // given no root view.
        weatherLogic.collectTextViews(rootView)
        setBackgroundChoose(config.backgroundColor)
        setIconSize(config.alpha)
        applyColor(config.textColor)
    }

    override fun onWeatherFetched(weather: WeatherFetcher.LocationWeather?) {
        super.onWeatherFetched(weather)
        // The weather may be null here, and it is handed to the refresh as is.
        weatherLogic.refreshWeatherViews(rootView, controller, weather)
    }

    override fun setBackgroundChoose(choose: BackgroundColorChoose) {
        super.setBackgroundChoose(choose)
        config.backgroundColor = choose
        weatherLogic.updateBackgroundColor(rootView, choose, controller)
    }

    /**
     * Whatever its name suggests, this method stores the value as the config's alpha and applies
     * it as background alpha.
     */
    override fun setIconSize(alpha: Int) {
        super.setIconSize(alpha)
        config.alpha = alpha
        weatherLogic.updateBackgroundAlpha(rootView, alpha)
    }

    override fun applyColor(bean: ColorBean) {
        super.applyColor(bean)
        config.textColor = bean
        weatherLogic.updateTextColor(bean, controller)
    }

    override fun commit() {
        super.commit()
        // Location sources 1, 2 and 3 each map to their own label, and any other value maps to a
        // fallback label. The result is sent as selectInfo.
        val source = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // unlockWay is empty when there is no unlock info. widgetCode is empty when the unlock
        // info, its weak activity reference or the tip text is missing.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                city = config.customArea.locationBean.city,
                unlockWay = WidgetDetailAct.getUnlockInfo()?.unlockWay ?: "",
                widgetCode = WidgetDetailAct.getUnlockInfo()?.weakAct?.get()?.buildTipText().orEmpty(),
                selectInfo = source,
                type = controller.code
            )
        )
    }

}
