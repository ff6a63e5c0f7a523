/*
 * Shows the detail panel for the quasi-object iOS 46_1 widget. setupLayout creates a
 * MonthProgressBinder, adds the preview layout and then the content layout. Only after both are
 * attached does it pass this view to bindView.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MonthProgressBinder

class iOSQuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun setupLayout() {
        val binder = MonthProgressBinder()
        // 1. 添加预览布局
        addLayoutView(R.layout.view_super_widget_ios_quaiobject_46_1)

        // 2. 添加内容布局
        addLayoutView(R.layout.layout_super_widget_ios_quaiobject_46_1)

        // 3. 设置动态内容
        binder.bindView(this)
    }
}
