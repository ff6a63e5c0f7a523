/*
 * Holds the editable text color, background choice and alpha for a single-app quick-start widget,
 * and supplies a default for each widget type code. ofWidgetType checks the code against two
 * groups of three codes. Both groups get white text, every other code gets black text, and every
 * branch sets alpha to 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

/**
 * As a data class, equality and copy cover all three constructor properties. Because the fields
 * are var, a copy is needed to keep an unchanged default.
 */
@Keep
data class QuickStartCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
) {
    companion object {
        // Default custom config for the given widget type code
        fun ofWidgetType(widgetType: String): QuickStartCustomConfig {
            // The three codes are joined with OR, so any one of them selects this branch. Each
            // comparison is an exact string match.
            return if (widgetType == WidgetType.Quick_Start_Alipay_22.code
                || widgetType == WidgetType.Quick_Start_Alipay_42.code
                || widgetType == WidgetType.Quick_Start_Alipay_44.code
            ) {
                QuickStartCustomConfig(
                    textColor = ColorBean.ofColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(
                        StringDecoder.decode(
                            ""
                        )
                    ),
                    alpha = 100
                )
            } else if (widgetType == WidgetType.Quick_Start_WeChat_22.code
                || widgetType == WidgetType.Quick_Start_WeChat_42.code
                || widgetType == WidgetType.Quick_Start_WeChat_44.code
            ) {
                // This group builds the same values as the previous branch. Because the two are
                // separate branches, editing one leaves the other unchanged.
                QuickStartCustomConfig(
                    textColor = ColorBean.ofColor(Color.WHITE),
                    backgroundColor = BackgroundColorChoose.createWithColor(
                        StringDecoder.decode(
                            ""
                        )
                    ),
                    alpha = 100
                )
            } else {
                // Every code outside both groups, unknown ones included, lands here and gets black
                // text instead of white.
                QuickStartCustomConfig(
                    textColor = ColorBean.ofColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(
                        StringDecoder.decode(
                            ""
                        )
                    ),
                    alpha = 100
                )
            }
        }
    }
}
