/*
 * Adds two layouts and writes MyAppWidgetHelper.getRemainingLunarYearDays as plain text into
 * tvLeftDay.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class JianyueLitiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupLayout() {
        addLayoutView(R.layout.view_super_widget_weiniwu_46_1)
        addLayoutView(R.layout.layout_super_widget_weiniwu_46_1)

        // This lookup runs after both layouts are added, and the count is shown with no unit or
        // suffix.
        val tvLeftDay = findViewById<TextView>(R.id.tvLeftDay)
        tvLeftDay.text = MyAppWidgetHelper.getRemainingLunarYearDays().toString()
    }


}
