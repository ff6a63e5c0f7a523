/*
 * Holds the editable settings of a quick-start bar widget: the ordered app entries, the text
 * color, the background choice and the alpha. It also builds a default for each widget type code.
 * The fields are var, so callers change the object in place after it is created. @Keep stops code
 * shrinking from removing or renaming the class and its members. ofWidgetType checks the code
 * against three WidgetType codes in turn, and any other string gets the four-app default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import unnamed.ColorParser
import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum

import unnamed.EditConfigs
import unnamed.StringDecoder

/**
 * As a data class, equals, hashCode and copy cover all four constructor properties. Two configs
 * are therefore equal only when their items match in the same order and their colors and alpha
 * also match.
 */
@Keep
data class QuickStartBarConfig(
    var barItems: List<QuickStartApp4DbBean>,
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int,
) {
    companion object {
        // Default bar config for the given widget type code
        fun ofWidgetType(widgetType: String): QuickStartBarConfig {
            // Each check is an exact, case-sensitive String equality. A code that matches none of
            // the three, such as an unknown or mistyped one, skips to the final else branch.
            return if (widgetType == WidgetType.Quick_Start_Bar_12.code) {
                // One-item bar whose list is built with EditConfigs.listOf instead of the standard
                // listOf. The text color is a parsed color int wrapped by ColorBean.ofColor. The
                // background is built straight from the decoded string, with no parse step.
                QuickStartBarConfig(
                    barItems =  EditConfigs.listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        )
                    ),
                    textColor = ColorBean.ofColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_21.code) {
                // Same shape as the previous branch, except that the single item is the KUAI_SHOU
                // entry.
                QuickStartBarConfig(
                    barItems = EditConfigs.listOf(
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.ofColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            } else if (widgetType == WidgetType.Quick_Start_Bar_22.code) {
                // Three items in fixed order: WEI_XIN, WANG_YI_YUN_YIN_YUE, WEI_BO. barItems keeps
                // this order, and equality depends on it.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        )
                    ),
                    textColor = ColorBean.ofColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            } else {
                // Fallback for every other code. It holds the previous branch's three entries plus
                // KUAI_SHOU as a fourth. All four branches make the same text and background color
                // calls and set alpha to 100, so they differ only in barItems.
                QuickStartBarConfig(
                    barItems = listOf(
                        QuickStartApp4DbBean(
                            AppEnum.WEI_XIN.appPackage,
                            AppEnum.WEI_XIN.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
                            AppEnum.WANG_YI_YUN_YIN_YUE.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.WEI_BO.appPackage,
                            AppEnum.WEI_BO.appName
                        ),
                        QuickStartApp4DbBean(
                            AppEnum.KUAI_SHOU.appPackage,
                            AppEnum.KUAI_SHOU.appName
                        )
                    ),
                    textColor = ColorBean.ofColor(ColorParser.parseColorOrDefault(StringDecoder.decode(""))),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
