// Temporary scaffold for AddWidgetButton (widgets, A05).
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AddWidgetButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun setIcon(resId: Int) {}
}
