/*
 * Computes a memorial day's target date and signed day count, and writes them, along with text
 * colour, background alpha and background image, onto an inflated widget view. updateTexts is the
 * only caller of computeCountdown and the only writer of daysRemaining, so that field holds the
 * count from the last text update. Each update method finds its own views by id, so they can be
 * called in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.versatile.bbzmtb.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.BackgroundAlphaSetter
import unnamed.BackgroundColorHelper
import unnamed.StringDecoder
import unnamed.TextColorHelper
import unnamed.WidgetUtils

/**
 * 定位说明: 纪念日桌面 view逻辑处理
 */
class MemorialDayViewLogic {
    /**
     * Signed day count from the latest updateTexts call; it is negative when the target is before
     * today, and 0 until updateTexts first runs.
     */
    var daysRemaining = 0

    /**
     * Returns the formatted target date and the whole days from today to it. cycleTime 3 keeps
     * only the weekday, 1 moves the date into the current or next year, and 2 moves it by months.
     * Any other value keeps setting.time as given, so a past date yields a negative count.
     */
    private fun computeCountdown(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val today = Calendar.getInstance()
        val targetDate = if (setting.cycleTime == 3) {
            val originalCalendar = Calendar.getInstance()
            originalCalendar.timeInMillis = setting.time
            // Example: the target is Monday (2) and today is Wednesday (4). Today is later, so the
            // calendar moves one Sunday-start week ahead and then sets Monday, which lands five
            // days away. The same weekday gives 0.
            val targetDayOfWeek = originalCalendar[Calendar.DAY_OF_WEEK]
            val todayDayOfWeek = today[Calendar.DAY_OF_WEEK]

            Calendar.getInstance().apply {
                firstDayOfWeek = Calendar.SUNDAY
                if (todayDayOfWeek > targetDayOfWeek) {
                    add(Calendar.WEEK_OF_YEAR, 1)
                }
                set(Calendar.DAY_OF_WEEK, targetDayOfWeek)
            }
        } else {
            Calendar.getInstance().apply {
                timeInMillis = setting.time

                // The comparison uses full timestamps, taken before both dates are cut to midnight
                // below.
                if (setting.cycleTime == 1) { // 每年循环
                    set(Calendar.YEAR, today[Calendar.YEAR])
                    if (timeInMillis < today.timeInMillis) {
                        add(Calendar.YEAR, 1)
                    }
                } else if (setting.cycleTime == 2) { // 每月循环
                    val originalDay = this[Calendar.DAY_OF_MONTH]
                    val todayDay = today[Calendar.DAY_OF_MONTH]

                    set(Calendar.YEAR, today[Calendar.YEAR])

                    // If the day is still ahead this month, the target stays in this month. For
                    // example, original day 20 and today the 10th give the 20th of this month.
                    if (todayDay < originalDay) {
                        set(Calendar.MONTH, today[Calendar.MONTH])
                    } else if (today.getActualMaximum(Calendar.DAY_OF_MONTH) > originalDay) {
                        set(Calendar.MONTH, today[Calendar.MONTH] + 1)
                    } else {
                        var monthOffset = 1
                        while (this.getActualMaximum(Calendar.DAY_OF_MONTH) > originalDay) {
                            set(Calendar.MONTH, today[Calendar.MONTH] + monthOffset)
                            monthOffset++
                        }
                    }
                }
            }
        }

        // Both dates are cut to midnight so the division counts calendar days. For example, a
        // target three days ahead at 08:00 against now at 20:00 gives 3 rather than 2.
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0

        targetDate[Calendar.HOUR_OF_DAY] = 0
        targetDate[Calendar.MINUTE] = 0
        targetDate[Calendar.SECOND] = 0
        targetDate[Calendar.MILLISECOND] = 0

        // Dividing the millisecond gap by 86,400,000 gives whole days, and the result is negative
        // for a past target.
        val diff = (targetDate.timeInMillis - today.timeInMillis) / (24 * 60 * 60 * 1000)

        return Pair(
            TimeUtils.millis2String(targetDate.timeInMillis, StringDecoder.decode("")),
            diff.toInt()
        )
    }

    /**
     * Collects every TextView under the root and applies config.textColor to each one. The lambda
     * passed to the helper sets config.textColor.color directly on that view.
     */
    fun updateTextColor(
        remoteViews: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val textViews = mutableListOf<TextView>()
        WidgetUtils.collectTextViews(remoteViews, textViews)

        textViews.forEach { textView ->
            TextColorHelper.applyTextColor(
                textView,
                config.textColor
            ) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    /**
     * Sets the opacity of the ivBg image from config.alpha.
     */
    fun updateBackgroundAlpha(
        remoteViews: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val ivBg = remoteViews.findViewById<ImageView>(R.id.ivBg)
        BackgroundAlphaSetter.applyAlpha(ivBg, config.alpha)
    }

    /**
     * Fills the title, the day number and the target date. The title suffix depends on whether the
     * count is negative, and tvCount drops the sign, so -4 shows as 4.
     */
    fun updateTexts(
        remoteViews: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val tvTitle = remoteViews.findViewById<TextView>(R.id.tvTitle)
        val tvCount = remoteViews.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = remoteViews.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val countdown = computeCountdown(config.memorialSetting)
        tvTitle.text = "${config.text.text}${if (countdown.second < 0) StringDecoder.decode("") else StringDecoder.decode("")}"
        tvCount.text = abs(countdown.second).toString()
        tvMemorialDay.text = countdown.first
        // Keeps the signed count so callers can read it after the views are filled.
        daysRemaining = countdown.second
    }

    /**
     * Applies the configured background colour to ivBg. The lambda sets defaultConfig's background
     * resource instead.
     */
    fun updateBackground(
        remoteViews: View,
        context: Context,
        config: MemorialDayConfig,
        defaultConfig: MemorialDayConfig
    ) {
        val ivBg = remoteViews.findViewById<ImageView>(R.id.ivBg)
        BackgroundColorHelper.applyBackgroundColor(
            context,
            ivBg,
            config.backgroundColor
        ) {
            ivBg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }
}
