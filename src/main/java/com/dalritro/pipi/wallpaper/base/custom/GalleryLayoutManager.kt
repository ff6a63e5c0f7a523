/*
 * LinearLayoutManager that rescales every attached child after each layout pass and each
 * horizontal scroll, based on how far the child's center is from the list's center.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * 画廊式布局：居中的一项原样大小，越往两边越小
 */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private fun scaleChildren() {
        val center = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // Scale drops linearly with distance as a fraction of the width, capped at 1, so it
            // ranges from 1 down to 0.85. For example, width 1000 and a child 300 from center give
            // a scale of 0.955.
            val scale = 1f - 0.15f * min(1f, abs(center - childCenter) / width)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }
}
