package unnamed

import android.app.Dialog
import android.content.Context
import android.view.View
import java.util.Calendar
import java.util.Date

class TimePickerBuilder(context: Context, listener: (Date, View) -> Unit) {
    class TimePickerView {
        val dialog: Dialog get() = TODO()
        fun findViewById(id: Int): View = TODO()
        fun dismiss() {}
        fun returnData() {}
        fun show() {}
    }

    fun setLayout(res: Int, listener: (View) -> Unit): TimePickerBuilder = this
    fun setType(type: BooleanArray): TimePickerBuilder = this
    fun setDate(date: Calendar): TimePickerBuilder = this
    fun setCyclic(cyclic: Boolean): TimePickerBuilder = this
    fun setCancelable(cancelable: Boolean): TimePickerBuilder = this
    fun setTitleVisible(visible: Boolean): TimePickerBuilder = this
    fun setOutSideCancelable(cancelable: Boolean): TimePickerBuilder = this
    fun build(): TimePickerView = TODO()
}
