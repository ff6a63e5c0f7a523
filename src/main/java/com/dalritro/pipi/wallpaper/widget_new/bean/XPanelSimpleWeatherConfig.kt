/*
 * Extends XPanelConfig with an editable weather area and passes text colour, background and alpha
 * up to the parent. Its defaults are white text and a colour background, where the parent uses
 * black text and resource id -1. forWidgetCode treats only XPanel_Simple_Weather_42 differently;
 * every other code gets all defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * textColor, backgroundColor and alpha are plain constructor parameters, so their values live only
 * in the parent's properties.
 */
@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.getDefault()),
    textColor: ColorBean = ColorBean.fromColorInt(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode(
        "")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {
    companion object {
        fun forWidgetCode(code : String) : XPanelSimpleWeatherConfig{
            return  when {
                code == WidgetType.XPanel_Simple_Weather_42.code -> {
                    // Only this code passes 4 as the second CustomAreaWeather argument; other
                    // codes use that class's own default.
                    XPanelSimpleWeatherConfig(EditConfig.CustomAreaWeather(LocationBean.getDefault(),4))
                }
                else -> {
                    XPanelSimpleWeatherConfig()
                }
            }
        }
    }
}
