// Stand-in for Android-PickerView's TimePickerBuilder (com.bigkoo.pickerview, not served): sets up a date and time picker.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar
import java.util.Date

class TimePickerBuilder(val context: Context, val onTimeSelect: (date: Date, view: View) -> Unit) {
    @LayoutRes
    var layoutRes = 0
        private set
    var customListener: ((View) -> Unit)? = null
        private set

    /** Which of year, month, day, hour, minute and second are picked. */
    var type = booleanArrayOf(true, true, true, false, false, false)
        private set
    var date: Calendar = Calendar.getInstance()
        private set
    var cyclic = false
        private set
    var cancelable = true
        private set
    var outSideCancelable = true
        private set

    /** [layout] goes above the wheels; [customListener] gets it once it is inflated. */
    fun setLayout(@LayoutRes layout: Int, customListener: (View) -> Unit) = apply {
        layoutRes = layout
        this.customListener = customListener
    }

    fun setType(type: BooleanArray) = apply { this.type = type }

    fun setDate(date: Calendar) = apply { this.date = date }

    fun setCyclic(cyclic: Boolean) = apply { this.cyclic = cyclic }

    fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

    /** The picker has no title bar of its own: a title belongs in the custom layout. */
    fun setTitleVisible(visible: Boolean) = this

    fun setOutSideCancelable(cancelable: Boolean) = apply { outSideCancelable = cancelable }

    fun build() = TimePickerView(this)
}
