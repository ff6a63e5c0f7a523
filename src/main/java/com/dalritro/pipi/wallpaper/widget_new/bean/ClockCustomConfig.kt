/*
 * Holds the look of a clock widget: text color, background, alpha and a 24-hour flag. Every
 * parameter has a default, so subclasses can call the no-argument constructor. The companion
 * create maps a widget code to a preset and never passes the 24-hour flag, so every preset keeps
 * it true. Kulomi and vitality clocks get white text and simple clocks a parsed color, while the
 * exact code picks the size-specific background image. Unknown codes get black text over a
 * color-string background. The class defines no equals, so instances compare by identity.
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

@Keep
open class ClockCustomConfig(
    /**
     * 字体颜色
     */
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),

    /**
     * 背景颜色
     */
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),

    /**
     * 透明度
     */
    var alpha: Int = 100,

    /**
     * 是否使用24小时制
     */
    var is24HourFormat:Boolean = true,
){

    /**
     * ClockCustomConfig的工厂类
     */
    companion object {
        /**
         * 创建方法
         */
        fun create(widgetCode:String):ClockCustomConfig{
            // Codes are compared with ==, and the first matching branch wins.
            return if(widgetCode == WidgetType.Clock_Kulomi_22.code){
                ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_22_1),
                    100,
                )
            }else if(widgetCode == WidgetType.Clock_Kulomi_42.code){
                ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_42_1),
                    100,
                )
            }else if(widgetCode == WidgetType.Clock_Simple_22.code ||
                widgetCode == WidgetType.Clock_Simple_42.code ||
                widgetCode == WidgetType.Clock_Simple_44.code){
                // All simple clock sizes share one parsed text color with a default fallback. The
                // nested choice below picks the 42 or 44 image, and anything else, meaning
                // Clock_Simple_22, takes the 22 image.
                ClockCustomConfig(
                    ColorBean.fromColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    BackgroundColorChoose.createWithResId(
                        if(widgetCode == WidgetType.Clock_Simple_42.code){
                             R.mipmap.bg_widget_simple_clock_42_1
                        }else if(widgetCode == WidgetType.Clock_Simple_44.code){
                            R.mipmap.bg_widget_simple_clock_44_1
                        }else{
                            R.mipmap.bg_widget_simple_clock_22_1
                        }
                    ),
                    100,
                )
            }else if(widgetCode == WidgetType.Clock_Vitality_22.code ||
                widgetCode == WidgetType.Clock_Vitality_42.code){
                // Vitality clocks share white text. The 42 code gets the 42 image, and
                // Clock_Vitality_22 falls to the 22 image.
                ClockCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithResId(
                        if(widgetCode == WidgetType.Clock_Vitality_42.code){
                            R.mipmap.bg_widget_vitality_clock_42_1
                        }else{
                            R.mipmap.bg_widget_vitality_clock_22_1
                        }
                    ),
                    100,
                )
            }else{
                // Fallback for any unmatched code: black text and a background built from a
                // decoded color string instead of a resource.
                ClockCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    100,
                )
            }
        }
    }
}
