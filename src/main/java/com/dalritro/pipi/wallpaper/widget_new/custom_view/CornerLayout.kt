/*
 * Frame layout that clips its children to a rounded rectangle, built by a custom outline provider
 * from the view size and the current radius.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout

/**
 * 按圆角裁剪子视图的容器，选中时显示前景描边
 */
class CornerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var radius = 0f

    init {
        clipToOutline = true
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }

    fun setRadius(radius: Int) {
        this.radius = radius.toFloat()
        // The outline is cached, so it must be invalidated for the new radius to be drawn.
        invalidateOutline()
    }
}
