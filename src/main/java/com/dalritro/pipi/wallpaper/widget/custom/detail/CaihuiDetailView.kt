/*
 * Shows a progress bar and a percent label by adding two layouts and turning the helper's
 * remaining-day and total-day counts into a whole-number percentage.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupLayout() {
        addLayoutView(R.layout.view_super_widget_caihui_46_1)
        addLayoutView(R.layout.layout_super_widget_caihui_46_1)
        val remainingDays: String = helper.getRemainingDays()
        val totalDays: Int = helper.getTotalDays()

        // Float division, then truncation toward zero: remainingDays "30" with totalDays 120 gives
        // 25, and "7" with 30 gives 23.33, shown as 23. remainingDays must parse as a number.
        val progress : Int = (remainingDays.toFloat() / totalDays * 100).toInt()

        val progressBar: ProgressBar = findViewById<ProgressBar>(com.versatile.bbzmtb.R.id.tvProgress)
        val progressTx :TextView = findViewById<TextView>(R.id.tvProgressText)
        progressTx.text = StringDecoder.decode("") + progress + "%"
        // The bar and the label both use the same truncated value.
        progressBar.progress = progress
    }


}
