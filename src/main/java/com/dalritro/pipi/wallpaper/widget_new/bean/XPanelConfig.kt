/*
 * Holds the text colour, background choice and alpha of an XPanel widget and picks starting values
 * from a widget code. forWidgetCode tests the code against WidgetType constants top to bottom, so
 * the first matching branch wins, and it builds a new instance on each call. Codes that match no
 * branch get black text with a colour background. The class is open, so subclasses such as
 * XPanelSimpleWeatherConfig hand these three values to this constructor.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.ColorParser
import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 *  XPanel 系列
 */
@Keep
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColorInt(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(-1),
    var alpha: Int = 100
) {
    companion object {
        /**
         * Compares only against each WidgetType's code string, so an unknown or empty code falls
         * through to the else branch instead of failing.
         */
        fun forWidgetCode(code : String) : XPanelConfig{
           return  when {
                // The three Astronaut sizes share one look: a parsed text colour over a colour
                // background, with alpha given explicitly as 100.
                code == WidgetType.XPanel_Astronaut_44.code ||
                code == WidgetType.XPanel_Astronaut_42.code ||
                code == WidgetType.XPanel_Astronaut_22.code
                -> {
                    XPanelConfig(ColorBean.fromColorInt(ColorParser.parseColorOrDefault(
                        StringDecoder.decode(
                            "")
                    )),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),100)
                }

                // Classic sizes use black text on a colour background; the explicit 100 equals the
                // constructor default.
                code == WidgetType.XPanel_Classic_22.code ||
                code == WidgetType.XPanel_Classic_42.code||
                code ==WidgetType.XPanel_Classic_44.code -> {
                    XPanelConfig(ColorBean.fromColorInt(
                        Color.BLACK),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),100)
                }

                // Dinosaur sizes each use a different mipmap background, so each one needs its own
                // branch instead of one grouped test; alpha is left at its default of 100.
                code == WidgetType.XPanel_Dinosaur_22.code -> {
                    XPanelConfig( ColorBean.fromColorInt(ColorParser.parseColorOrDefault(
                        StringDecoder.decode(
                            "")
                    )),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1))
                }
                code == WidgetType.XPanel_Dinosaur_42.code -> {
                    XPanelConfig( ColorBean.fromColorInt(ColorParser.parseColorOrDefault(
                        StringDecoder.decode(
                            "")
                    )),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1))
                }
                code == WidgetType.XPanel_Dinosaur_44.code -> {
                    XPanelConfig( ColorBean.fromColorInt(ColorParser.parseColorOrDefault(
                        StringDecoder.decode(
                            "")
                    )),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1))
                }
                // Fat Shark sizes use white text; alpha is left at its default of 100.
                code == WidgetType.XPanel_Fat_Shark_22.code ||
                code == WidgetType.XPanel_Fat_Shark_42.code||
                code == WidgetType.XPanel_Fat_Shark_44.code  -> {
                    XPanelConfig(ColorBean.fromColorInt(
                       Color.WHITE),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")))
                }
                // Only XPanel_Apple_Color_42 is matched here, so any other Apple Color code falls
                // through to the else branch.
                code == WidgetType.XPanel_Apple_Color_42.code ->{
                    XPanelConfig(ColorBean.fromColorInt(
                        Color.WHITE),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_color_42_1))
                }
                else -> {
                    // Fallback that matches the Classic setup: black text, a colour background and
                    // alpha 100.
                    XPanelConfig(ColorBean.fromColorInt(
                        Color.BLACK),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),100)
                }
            }
        }
    }
}
