/*
 * Shows and edits a memorial-day setting: a radio group picks how the date repeats, and tapping
 * the time row opens a date picker at the bottom of the screen. bindSetting stores the setting
 * object. It sets the radio button from cycleTime and fills in the time text. After that, the
 * radio listener and the picker callback both write into that same object, redraw the text and
 * call listener. A separate id-to-view cache is filled by findCachedView and emptied by
 * clearViews.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

class MemorialDaySettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val viewCache = mutableMapOf<Int, View>()
    private val rgCycleTime by lazy<RadioGroup> { findViewById(R.id.rgCycleTime) }
    private val tvTime by lazy<TextView> { findViewById(com.versatile.bbzmtb.R.id.tvTime) }
    private var setting: EditConfig.MemorialDaySetting? = null
    var listener: ValueChangeListener? = null
    /**
     * Mirrors the checked radio id so repeated or programmatic checks can be told apart from real
     * user changes.
     */
    private var checkedCycleId: Int = R.id.rbNoRepeating

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, checkedId ->
            val newCheckedId = group.checkedRadioButtonId
            // clearCheck reports -1, and bindSetting sets checkedCycleId before calling check, so
            // both cases return here without calling onChanged.
            if (newCheckedId == -1 || newCheckedId == this.checkedCycleId) {
                return@setOnCheckedChangeListener
            }

            this.checkedCycleId = newCheckedId
            val setting = this.setting
            setting?.let {
                it.cycleTime =
                    when (newCheckedId) {
                        // Cycle codes: 1 yearly, 2 monthly, 3 weekly, anything else 0 (no repeat),
                        // the reverse of the mapping in bindSetting.
                        R.id.rbPreYear -> 1
                        R.id.rbPreMonth -> 2
                        R.id.rbPreWeek -> 3
                        else -> 0
                    }
            }
            // Text and listener update even when no setting is bound; the choice is then only kept
            // in checkedCycleId.
            updateTimeText()
            listener?.onChanged()
        }

        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener { clickedView ->
            TimePickerBuilder(context) { date: Date, v: View ->
                setting?.also {
                    it.time = date.time
                }
                updateTimeText()
                listener?.onChanged()
            }.setLayout(R.layout.dialog_widget_custom_memorial_day_setting) { v: View -> }.setType(
                    when(checkedCycleId) {
                        R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                        R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                        else -> booleanArrayOf(true, true, true, false, false, false)
                    }
            ).setDate(Calendar.getInstance().also {
                // The picker opens at the stored time, or at the current time if nothing is bound.
                it.timeInMillis = setting?.time ?: System.currentTimeMillis()
            }).setCyclic(true).setCancelable(true).setTitleVisible(false).setOutSideCancelable(true).build().also {
                it.findViewById(com.versatile.bbzmtb.R.id.tvConfirm).setOnClickListener { clickedView ->
                    it.dismiss()
                    // returnData sends the picked date to the callback above, which stores it in
                    // setting.time.
                    it.returnData()
                }
                // Gives the background a click handler that does nothing.
                it.findViewById(com.versatile.bbzmtb.R.id.bg).setOnClickListener { view -> }
                val dialogWindow: Window? = it.dialog.window
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                    dialogWindow.setGravity(Gravity.BOTTOM)
                    val lp =
                        dialogWindow.attributes as android.view.WindowManager.LayoutParams
                    // Stretches the dialog to the full screen width.
                    lp.width = ScreenUtils.getScreenWidth()
                }
            }.show()
        }
    }

    fun clearViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only views that are found get cached. A missing id is looked up again on every call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun bindSetting(setting: EditConfig.MemorialDaySetting) {
        this.setting = setting
        // Clearing first lets check apply even when the same button was already checked.
        rgCycleTime.clearCheck()
        checkedCycleId =
            when (setting.cycleTime) {
                1 -> R.id.rbPreYear
                2 -> R.id.rbPreMonth
                3 -> R.id.rbPreWeek
                else -> R.id.rbNoRepeating
            }
        rgCycleTime.check(checkedCycleId)
        updateTimeText()
    }

    private fun updateTimeText() {
        // The date format is chosen by cycleTime, using the same codes as the radio mapping.
        setting?.also { tvTime.text = TimeUtils.millis2String(it.time, when(it.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }) }
    }

    /**
     * Called after each user edit to cycle or time, but not when bindSetting loads a setting.
     */
    interface ValueChangeListener {
        fun onChanged()
    }
}
