/*
 * Shows the detail panel for the iOS-style 46_1 widget. setupLayout adds the preview layout and
 * then the content layout. After both are attached, it passes this view to a new IosLayoutBinder
 * through bind.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.IosLayoutBinder

class iOSDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun setupLayout() {
        val binder = IosLayoutBinder()
        // 添加预览布局
        addLayoutView(R.layout.view_super_widget_ios_46_1)

        // 添加内容布局
        addLayoutView(R.layout.layout_super_widget_ios_46_1)

        // 委托给独立的 Binder 设置动态内容
        binder.bind(this)

    }
}
