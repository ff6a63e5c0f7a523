/*
 * Holds the editable state of a wooden-fish widget. By default auto-tapping is off, the sound is
 * Crisp and alpha is 100. Background and alpha are plain constructor parameters handed to
 * CreativityConfig, while every other setting is a var that can be changed in place. Factory
 * chooses the starting values from a widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.ColorParser
import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class WoodenFishConfig(
    var textColor: ColorBean = ColorBean(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 8),
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100
): CreativityConfig(backgroundColor,alpha){
    companion object Factory{
        /**
         * A widgetCode that is unknown or belongs to another widget reaches the else branch and
         * gets the plain defaults, not an error.
         */
        fun fromWidgetCode(widgetCode: String): WoodenFishConfig {
            return when (widgetCode) {
                // Both WoodenFish2 codes share this branch, which differs from the default only in
                // the backgroundColor passed.
                WidgetType.Creativity_WoodenFish2_22.code,
                WidgetType.Creativity_WoodenFish2_42.code -> {
                    WoodenFishConfig(backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")))
                }
                else -> {
                    WoodenFishConfig()
                }
            }
        }
    }
}
