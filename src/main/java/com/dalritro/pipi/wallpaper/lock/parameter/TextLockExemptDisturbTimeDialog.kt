/*
 * Bottom popup that adds one tappable row per ExemptTime, in declaration order. Tapping a row
 * passes that choice to callBack and closes the popup. The close button closes it without a
 * choice.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 豁免勿扰时段：解锁后这段时间内不再锁屏
 */
class TextLockExemptDisturbTimeDialog(context: Context, val callBack: (ExemptTime) -> Unit) :
    BottomPopupView(context) {

    /**
     * time is in milliseconds, e.g. FIVE_MINUTES is 5 × 60 000 = 300 000.
     */
    enum class ExemptTime(val enumName: String, val time: Long) {
        ONE_MINUTE("1 min", 60_000L),
        FIVE_MINUTES("5 min", 300_000L),
        TEN_MINUTES("10 min", 600_000L),
        HALF_AN_HOUR("30 min", 1_800_000L)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.exemptTimeList)
        ExemptTime.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                // Padding is in raw pixels, not dp, so its size on screen depends on density.
                setPadding(48, 36, 48, 36)
                setOnClickListener {
                    callBack(item)
                    dismiss()
                }
            })
        }
        findViewById<View>(R.id.close).setOnClickListener { dismiss() }
    }
}
