/*
 * Holds the battery widget's DIY text colour, background and alpha, and picks a default per widget
 * code. getDefaultConfig switches on the code. Two expression widgets get white text on a
 * transparent background, and XPanel_Mlik_TEA_BEAR_22 gets its own background image. Every other
 * code gets a transparent background.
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
 * @Description 电池组件diy配置类
 *
 * @param textColor 文字颜色
 * @param backgroundColor 背景颜色
 * @param alpha 透明度
 */
@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100
) {
    companion object {
        /**
         * 分别指定几个电池组件的默认配置
         */
        fun getDefaultConfig(bid: String): BatteryCustomConfig {
            // An unknown or empty bid reaches the else branch, so a config is returned for any
            // input.
            return when (bid) {
                // 白色字体、透明背景
                WidgetType.XPanel_Expression_12.code, WidgetType.XPanel_Expression_21.code -> {
                    // None of the branches passes alpha, so every default config keeps alpha at
                    // 100.
                    BatteryCustomConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.createWithResId(android.R.color.transparent)
                    )
                }
                // 奶茶小熊22指定默认图片
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                    // This branch and the else branch take their text colour from the same decoded
                    // string and differ only in the background resource.
                    BatteryCustomConfig(
                        ColorBean.fromColor(ColorParser.parseColorOrDefault(StringDecoder.decodeString(""))),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
                    )
                }
                // 其他默认透明背景
                else -> {
                    BatteryCustomConfig(
                        ColorBean.fromColor(ColorParser.parseColorOrDefault(StringDecoder.decodeString(""))),
                        BackgroundColorChoose.createWithResId(android.R.color.transparent)
                    )
                }
            }
        }
    }
}
