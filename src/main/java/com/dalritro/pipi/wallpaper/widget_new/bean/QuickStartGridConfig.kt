/*
 * Holds the editable, saved settings of a quick-start grid widget and builds defaults for each
 * widget size code. createForWidgetCode matches the code against three WidgetType grid entries.
 * Every branch, including the fallback, sets white text, the same StringDecoder background, alpha
 * 100, a default IconCorner and the app list from QuickStartWidgetHelper, so only the column
 * counts differ. An unrecognized code falls back to IconColumnNumBean's own defaults. The fields
 * are var, so callers can change an instance before it is stored.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 *    desc   : 一键启动区的配置数据（用于保存到数据库中）
 */
@Keep
data class QuickStartGridConfig(
    var textColor: ColorBean,           // 文字颜色
    var backgroundColor: BackgroundColorChoose,     // 背景颜色的选择
    var alpha: Int,                     // 背景颜色的透明度
    var iconColumnNum: IconColumnNumBean,    // icon 不同分辨率下的列数
    var iconCorner: EditConfig.IconCorner,  // icon 圆角
    var appList: List<QuickStartApp4DbBean>,
) {
    companion object {
        /**
         * Each call builds a fresh instance and asks QuickStartWidgetHelper for the app list
         * again, so two configs never share the same list object unless the helper itself returns
         * the same one.
         */
        fun createForWidgetCode(wCode: String): QuickStartGridConfig {
            return when (wCode) {
                // For the 22 size code the column counts are 2, 2 and 4, the smallest of the three
                // sizes.
                WidgetType.Quick_Start_Grid_22.code -> QuickStartGridConfig(
                    /*textColor = */ColorBean.createFromColor(Color.WHITE),
                    /*backgroundColor = */BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    /*alpha = */ 100,
                    /*iconColumnNum = */ IconColumnNumBean(2, 2, 4),
                    /*iconCorner = */ EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getWidgetAppList()
                )
                // For the 42 size code the counts become 5, 4 and 6, so the columns vary by
                // resolution.
                WidgetType.Quick_Start_Grid_42.code -> QuickStartGridConfig(
                    /*textColor = */ColorBean.createFromColor(Color.WHITE),
                    /*backgroundColor = */BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    /*alpha = */ 100,
                    /*iconColumnNum = */ IconColumnNumBean(5, 4, 6),
                    /*iconCorner = */ EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getWidgetAppList()
                )
                // For the 44 size code all three counts are 5, the only branch with equal values.
                WidgetType.Quick_Start_Grid_44.code -> QuickStartGridConfig(
                    /*textColor = */ColorBean.createFromColor(Color.WHITE),
                    /*backgroundColor = */BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    /*alpha = */ 100,
                    /*iconColumnNum = */ IconColumnNumBean(5, 5, 5),
                    /*iconCorner = */ EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getWidgetAppList()
                )
                else -> QuickStartGridConfig(
                    /*textColor = */ColorBean.createFromColor(Color.WHITE),
                    /*backgroundColor = */BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    /*alpha = */ 100,
                    /*iconColumnNum = */ IconColumnNumBean(),
                    /*iconCorner = */ EditConfig.IconCorner(),
                    appList = QuickStartWidgetHelper.getWidgetAppList()
                )
            }
        }
    }
}
