// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served): a dialog of date and time wheels.
package com.bigkoo.pickerview.view

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.annotation.IdRes
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

class TimePickerView(private val builder: TimePickerBuilder) {
    private val root = LinearLayout(builder.context).apply { orientation = LinearLayout.VERTICAL }
    private val wheels = arrayOfNulls<NumberPicker>(FIELDS.size)
    val dialog = Dialog(builder.context)

    init {
        if (builder.layoutRes != 0) {
            val custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, root, false)
            root.addView(custom)
            builder.customListener?.invoke(custom)
        }
        // Platform NumberPicker wheels in a plain Dialog stand in for Android-PickerView's own
        // WheelView widgets.
        val row = LinearLayout(builder.context)
        FIELDS.forEachIndexed { i, field ->
            if (!builder.type.getOrElse(i) { false }) return@forEachIndexed
            wheels[i] = NumberPicker(builder.context).apply {
                minValue = RANGES[i].first
                maxValue = RANGES[i].last
                value = builder.date.get(field) + if (field == Calendar.MONTH) 1 else 0
                wrapSelectorWheel = builder.cyclic
                if (field == Calendar.YEAR || field == Calendar.MONTH) setOnValueChangedListener { _, _, _ -> fitDays() }
                row.addView(this, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        root.addView(row)
        fitDays()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(root)
        dialog.setCancelable(builder.cancelable)
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable)
    }

    /**
     * The !! throws when the id is absent, unlike Android-PickerView's findViewById, which passes
     * on the platform's null.
     */
    fun findViewById(@IdRes id: Int): View = root.findViewById<View>(id)!!

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    /** Hands the picked date to the builder's listener. */
    fun returnData() = builder.onTimeSelect(picked().time, root)

    private fun picked(): Calendar {
        val calendar = builder.date.clone() as Calendar
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        FIELDS.forEachIndexed { i, field ->
            val wheel = wheels[i] ?: return@forEachIndexed
            val value = wheel.value - if (field == Calendar.MONTH) 1 else 0
            calendar.set(field, if (field == Calendar.DAY_OF_MONTH) minOf(value, calendar.getActualMaximum(field)) else value)
        }
        return calendar
    }

    /** Keeps the day wheel within the picked month. */
    private fun fitDays() {
        val days = wheels[2] ?: return
        days.maxValue = picked().getActualMaximum(Calendar.DAY_OF_MONTH)
        days.wrapSelectorWheel = builder.cyclic
    }

    private companion object {
        val FIELDS = intArrayOf(
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
        )
        val RANGES = arrayOf(1900..2100, 1..12, 1..31, 0..23, 0..59, 0..59)
    }
}
