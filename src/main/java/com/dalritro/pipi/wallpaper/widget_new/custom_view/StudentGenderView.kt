/*
 * Shows a two-option radio group for gender and reports user changes as 0 for the boy button and 1
 * otherwise. checkedId mirrors the current choice, so the change listener can tell a real change
 * from a repeat or a cleared group.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class StudentGenderView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearCachedViews() = viewCache.clear()
    fun getCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }


    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }

    private var checkedId = R.id.rbBoy

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_student_gender_select, this)
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val cId = group.checkedRadioButtonId
            // setGender clears the group, which fires with -1, then stores the new id before
            // checking it, so both callbacks stop here and only user taps reach the listener.
            if (cId == -1 || cId == this.checkedId) return@setOnCheckedChangeListener
            this.checkedId = cId

            listener?.onGenderChanged(if (cId == R.id.rbBoy) 0 else 1)
        }
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        checkedId = if (gender.gender == 0) R.id.rbBoy else R.id.rbGril
        radioGroup.check(checkedId)
    }

    var listener: StudentGenderListener? = null

    interface StudentGenderListener {
        fun onGenderChanged(gender: Int)
    }
}
