/*
 * Holds the style and date settings of a memorial-day widget: its text, date setting, background,
 * text color and alpha. The companion's factory picks per-widget defaults from a widget type code.
 * Most codes differ only in their background image. The two rabbit codes also get a date setting
 * built from the current week's Saturday, computed at the moment the config is created.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.CustomText
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig.MemorialDaySetting
import java.util.Calendar

/**
 * 纪念日 节日config
 * @param backgroundColor [BackgroundColorChoose] 背景色
 * @param textColor [ColorBean] 文字颜色
 * @param alpha [Int] 透明度
 */
@Keep
class MemorialDayConfig(
    val text: CustomText = CustomText("", "", 10),
    val memorialSetting: MemorialDaySetting =  MemorialDaySetting(0, 1684565598000),//默认日期
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(""),
    var textColor: ColorBean = ColorBean.ofColor(Color.BLACK),
    var alpha: Int = 100
){
    companion object {
        /** 本周六的时间 */
        private fun thisWeekSaturdayMillis(): Long {
            // Works on a Calendar set to now, so only the date moves and the current time of day
            // is kept.
            return Calendar.getInstance().run {
                val currentDay = get(Calendar.DAY_OF_WEEK)
                // A Sunday steps back one day to the Saturday just past. Any other day first jumps
                // to this week's Monday, then adds five days. For example, a Wednesday goes back
                // two days to Monday, then forward to Saturday.
                if (currentDay == Calendar.SUNDAY) {
                    //当天周日
                    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) - 1)
                } else {
                    set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                    set(Calendar.DAY_OF_MONTH, get(Calendar.DAY_OF_MONTH) + 5)
                }

                timeInMillis
            }
        }

        fun createByCode(code: String): MemorialDayConfig {
            // Codes not listed here fall through to the plain default config, which has an
            // empty-color background and the fixed default date.
            return when (code) {
                /** 恋爱 */
                WidgetType.Memorial_Love_22.code -> {
                    MemorialDayConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_22_1))
                }
                WidgetType.Memorial_Love_42.code -> {
                    MemorialDayConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_42_1))
                }
                /** 生日 */
                WidgetType.Memorial_Birthday_42.code -> {
                    MemorialDayConfig(
                        text = CustomText("", "", 10),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_birthday_42_1)
                    )
                }

                /** 兔兔 */
                WidgetType.Memorial_Cute_Rabbit_22.code -> {
                    // The date depends on the day the config is built, so two builds in different
                    // weeks give different defaults.
                    val nextWeek = thisWeekSaturdayMillis()
                    MemorialDayConfig(
                        text = CustomText("", "", 10),
                        memorialSetting = MemorialDaySetting(3, nextWeek),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                    )
                }
                WidgetType.Memorial_Cute_Rabbit_42.code -> {
                    // Same as the 22 rabbit variant: setting type 3 with this week's Saturday,
                    // differing only in the background image.
                    val nextWeek = thisWeekSaturdayMillis()
                    MemorialDayConfig(
                        text = CustomText("", "", 10),
                        memorialSetting = MemorialDaySetting(3, nextWeek),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                    )
                }

                else -> {
                    MemorialDayConfig()
                }
            }
        }
    }
}
