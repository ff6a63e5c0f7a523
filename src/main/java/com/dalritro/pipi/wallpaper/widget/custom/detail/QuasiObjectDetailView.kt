/*
 * Builds a detail preview from two stacked layouts, then passes the populated view to a
 * QuasiObjectBinder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectBinder

class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupLayout() {
        val binder = QuasiObjectBinder()
        addLayoutView(R.layout.layout_super_widget_quaiobject_46_1)
        // A FrameLayout draws later children on top, so this layout sits above the one added
        // before it.
        addLayoutView(R.layout.view_super_widget_quaiobject_46_1)
        binder.setupViews(this)
    }

}
