/*
 * Holds the look of a calendar widget: text color, background choice and an alpha value. The
 * companion create picks a preset from the widget code. The two regular calendar codes get an
 * image background, and any other code gets black text on a background built from a color string.
 * Equality, hash and string form use these three fields only.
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
data class CalendarCustomConfig(
    /**
     * 字体颜色
     */
    var textColor: ColorBean,

    /**
     * 背景颜色
     */
    var backgroundColor: BackgroundColorChoose,

    /**
     * 透明度
     */
    var alpha: Int,
){

    /**
     * CalendarCustomConfig的工厂类
     */
    companion object {
        /**
         * 创建方法
         */
        fun create(widgetCode:String):CalendarCustomConfig{
            // Codes are matched by string equality against each WidgetType code, so an unknown or
            // empty code falls through to the final branch.
            return if(widgetCode == WidgetType.Calendar_Regular_1.code){
                // First regular calendar preset: a parsed text color that falls back to a default,
                // the red image background, and alpha 100.
                CalendarCustomConfig(
                    ColorBean.fromColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_non_mainstream_red_22_1),
                    100
                )
            }else if(widgetCode == WidgetType.Calendar_Regular_2.code){
                CalendarCustomConfig(
                    ColorBean.fromColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_cute_clouds_22_1),
                    100
                )
            }else{
                // Fallback preset: black text over a background made from a decoded color string
                // rather than an image resource.
                CalendarCustomConfig(
                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    100
                )
            }
        }
    }

    /**
     * Compares field by field, so two distinct instances with equal text color, background and
     * alpha count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarCustomConfig) return false

        if (textColor != other.textColor) return false
        if (backgroundColor != other.backgroundColor) return false
        if (alpha != other.alpha) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual 31-multiplier mix. For example, hashes 1 and 2 with alpha 100 give
        // (31*1+2)*31+100 = 1123.
        var result = textColor.hashCode()
        result = 31 * result + backgroundColor.hashCode()
        result = 31 * result + alpha
        return result
    }

    override fun toString(): String {
        // Joins decoded label pieces with each field in declaration order and closes with ")".
        return StringDecoder.decode("") + textColor +
                StringDecoder.decode("") + backgroundColor +
                StringDecoder.decode("") + alpha +
                ")"
    }
}
