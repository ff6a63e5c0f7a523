/*
 * Centers the first and last items of a horizontal RecyclerView by giving the first a left margin
 * and the last a right margin of half the list width minus half the item width. getItemOffsets
 * posts applyMargins onto each item view so it runs after that view is laid out. The margin is
 * computed once by resolveOffset and kept in offset for every later item.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class HorizontalDecoration : RecyclerView.ItemDecoration() {


    /**
     * Cached edge margin in pixels; 0 or below means it still has to be computed.
     */
    private var offset = 0


    fun computeCenterOffset(rv: RecyclerView, view: View): Int {
        // 获取rv的总宽度
        val width = if (rv.width != 0) {
            rv.width
        } else {
            rv.measuredWidth
        }
        // 获取item的一半宽度
        val itemHalfWidth = view.measuredWidth / 2
        // 获取item的宽度
        val itemWidth = view.width
        // 计算偏移值，使item居中
        return width / 2  - itemWidth / 2
    }

    private fun resolveOffset(parent: RecyclerView, view: View): Int {
        if (offset <= 0) {
            val result = computeCenterOffset(parent, view)
            offset = result

        }
        return offset
    }

    private fun applyMargins(
        parent: RecyclerView,
        view: View,
        position: Int,
        lp: RecyclerView.LayoutParams,
        itemCount: Int,
        outRect: Rect,
        state: RecyclerView.State
    ) {
        // 通常应用这些边距设置在一个post回调中，以确保视图已经完全测量和布局

        val resetOffse = resolveOffset(parent, view)
        offset = resetOffse
        // Inner items get zero margins, which also clears a margin left on a recycled view.
        when (position) {
            0 -> lp.setMargins(resetOffse, 0, 0, 0)
            itemCount - 1 -> lp.setMargins(0, 0, resetOffse, 0)
            else -> lp.setMargins(0, 0, 0, 0)
        }
        view.layoutParams = lp
        super.getItemOffsets(outRect, view, parent, state)
    }


    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)

        Tag.infoTag(
            "${StringDecoder.decode("")}$itemPosition${StringDecoder.decode("")}${parent.childCount}"
        )
        val lp = view.layoutParams
        val layoutParams = lp as RecyclerView.LayoutParams
        val itemCount = parent.adapter!!.itemCount
        //这里真正操作就是布局完成的回调
        view.post {
            applyMargins(parent, view, itemPosition, layoutParams, itemCount, outRect, state)
        }

    }
}
