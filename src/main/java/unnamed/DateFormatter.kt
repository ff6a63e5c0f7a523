/*
 * solarToLunar counts whole days from 31 January 1900, which it treats as lunar 1900, month 1, day
 * 1. It then subtracts whole lunar years, then months including any leap month, and the remainder
 * is the day. lunarInfo supplies every month length and the leap month. The name helpers turn the
 * resulting numbers into Chinese labels.
 */
package unnamed

import java.util.Calendar
import java.util.TimeZone

/**
 * 日期数字补足两位；公历转农历（1900–2100）
 */
object DateFormatter {
    /**
     * Pads only 0 through 9: 7 becomes "07", 12 stays "12", and negative numbers are not padded.
     */
    fun format(value: Int): String = if (value in 0..9) "0$value" else value.toString()

    // 每年：低4位闰月月份，第5–16位正月至腊月大小月，第17位闰月大小
    private val lunarInfo = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x06e95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x0a2e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520
    )

    private val monthNames = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val dayUnits = arrayOf("一", "二", "三", "四", "五", "六", "七", "八", "九", "十")

    /**
     * The low 4 bits give the leap month number, with 0 meaning none. The table holds 201 entries,
     * so the year must lie in 1900..2100.
     */
    private fun leapMonth(year: Int): Int = lunarInfo[year - 1900] and 0xf

    private fun leapDays(year: Int): Int =
        if (leapMonth(year) == 0) 0 else if (lunarInfo[year - 1900] and 0x10000 != 0) 30 else 29

    /**
     * 0x10000 shr month tests bit 0x8000 for month 1, down to 0x10 for month 12. A set bit means
     * 30 days; a clear bit means 29.
     */
    fun getLunarMonthDays(year: Int, month: Int): Int =
        if (lunarInfo[year - 1900] and (0x10000 shr month) != 0) 30 else 29

    /**
     * A year therefore has 348 to 390 days: twelve months of 29 or 30 days, plus 0, 29 or 30 leap
     * days.
     */
    private fun yearDays(year: Int): Int = (1..12).sumOf { getLunarMonthDays(year, it) } + leapDays(year)

    /**
     * @return 农历年、月、日、是否闰月（1/0）
     */
    fun solarToLunar(year: Int, month: Int, day: Int): IntArray {
        // Both calendars use UTC, so no daylight-saving shift breaks the whole-day division below.
        val utc = TimeZone.getTimeZone("UTC")
        val base = Calendar.getInstance(utc).apply { clear(); set(1900, 0, 31) }
        val date = Calendar.getInstance(utc).apply { clear(); set(year, month - 1, day) }
        var offset = ((date.timeInMillis - base.timeInMillis) / 86_400_000L).toInt()
        var lunarYear = 1900
        while (lunarYear < 2100 && offset >= yearDays(lunarYear)) {
            offset -= yearDays(lunarYear)
            lunarYear++
        }
        val leap = leapMonth(lunarYear)
        var lunarMonth = 1
        var isLeap = false
        while (true) {
            val days = if (isLeap) leapDays(lunarYear) else getLunarMonthDays(lunarYear, lunarMonth)
            if (offset < days) break
            offset -= days
            // After the regular month equal to the leap month, the same month number repeats as
            // the leap month: with leap 4 the order is 4, leap 4, 5. Since lunarMonth starts at 1,
            // a leap value of 0 never matches.
            if (!isLeap && lunarMonth == leap) isLeap = true else { isLeap = false; lunarMonth++ }
        }
        // The day is 1-based: 31 January 1900 gives offset 0 and the result [1900, 1, 1, 0].
        // Earlier dates give a negative offset and a day of 0 or less.
        return intArrayOf(lunarYear, lunarMonth, offset + 1, if (isLeap) 1 else 0)
    }

    /**
     * For example, (11, false) gives "冬月" and (4, true) gives "闰四月".
     */
    fun getLunarMonthName(month: Int, isLeap: Boolean): String = (if (isLeap) "闰" else "") + monthNames[month - 1] + "月"

    /**
     * Days 10, 20 and 30 have their own names because day % 10 - 1 would be -1. Other days join a
     * tens prefix and a unit: 5 gives "初五", 15 gives "十五" and 21 gives "廿一".
     */
    fun getLunarDayName(day: Int): String = when (day) {
        10 -> "初十"
        20 -> "二十"
        30 -> "三十"
        else -> dayTens[day / 10] + dayUnits[day % 10 - 1]
    }
}
