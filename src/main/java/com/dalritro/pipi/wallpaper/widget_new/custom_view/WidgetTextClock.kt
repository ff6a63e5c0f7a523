/*
 * Extends TextClock so the current time shows as soon as the view is built, formatted with the
 * 12-hour or 24-hour pattern that matches the system setting.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {

    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val twelveHoursFormat = format12Hour
        val twentyFourHoursFormat = format24Hour
        val value = is24HourModeEnabled
        // With neither pattern set there is nothing to format, so the text is left unchanged.
        if (twelveHoursFormat == null && twentyFourHoursFormat == null) return
        val formatString = if (value) {
            // Falls back to the other pattern when the preferred one is null.
            twentyFourHoursFormat ?: twelveHoursFormat
        } else {
            twelveHoursFormat ?: twentyFourHoursFormat
        }
        // Uses the clock's time zone when one is set, otherwise the device default.
        val calendar =
            timeZone?.let { Calendar.getInstance(TimeZone.getTimeZone(it)) } ?: Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        text = DateFormat.format(formatString, calendar)
    }
}
