/*
 * Shows the detail panel for the yangyangyang 46_1 widget. setupLayout adds the preview layout and
 * then the content layout. Once both are added, it fills tvLeftDay with the count of remaining
 * lunar-year days from MyAppWidgetHelper, converted to text.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

class YangyangyangDetailView @JvmOverloads constructor (
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun setupLayout() {
        // 添加预览布局
        addLayoutView(R.layout.view_super_widget_yangyangyang_46_1)

        // 添加内容布局
        addLayoutView(R.layout.layout_super_widget_yangyangyang_46_1)

        // 设置动态内容
        findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.getRemainingLunarYearDays().toString()
    }
}
