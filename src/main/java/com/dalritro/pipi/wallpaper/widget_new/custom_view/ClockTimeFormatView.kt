/*
 * Radio pair for choosing a 12- or 24-hour clock that reports user changes through
 * TimeFormatListener. checkedId mirrors the group's current choice, so repeated or programmatic
 * selections are filtered out.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 时钟 12/24 小时制选择
 */
class ClockTimeFormatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface TimeFormatListener {
        fun onTimeFormatChanged(is24Hour: Boolean)
    }

    private var listener: TimeFormatListener? = null
    private val radioGroup: RadioGroup
    /**
     * Assumes 24-hour until setTimeFormat says otherwise.
     */
    private var checkedId = R.id.rb24Hour

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_clock_time_format, this)
        radioGroup = findViewById(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == -1 || checkedId == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = checkedId
            listener?.onTimeFormatChanged(checkedId == R.id.rb24Hour)
        }
    }

    fun setListener(listener: TimeFormatListener) {
        this.listener = listener
    }

    fun setTimeFormat(config: EditConfig.TimeFormat) {
        // Stored before check() so the change callback sees the same id and does not echo the
        // bound value back to the listener.
        checkedId = if (config.is24HourFormat) R.id.rb24Hour else R.id.rb12Hour
        radioGroup.check(checkedId)
    }
}
