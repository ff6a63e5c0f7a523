/*
 * Snaps a horizontal RecyclerView by whole pages of itemsPerPage items, not by single items: the
 * current snap view's position is rounded to a page boundary in the fling direction, then clamped
 * to the adapter range.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.view.View

import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.max
import kotlin.math.min

class CustomPagerSnapHelper(private val itemsPerPage: Int) : PagerSnapHelper() {
    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val currentPosition = layoutManager.getPosition(snapView)

        // With itemsPerPage 3 and current position 4: a leftward fling gives 4 - 1 = 3, and any
        // other velocity gives 4 + (3 - 1) = 6. At position 3, left stays at 3 and right jumps a
        // full page to 6. A zero velocity takes the rightward branch.
        val targetPosition = when {
            !layoutManager.canScrollHorizontally() -> RecyclerView.NO_POSITION
            velocityX < 0 -> currentPosition - (currentPosition % itemsPerPage) // 向左滚动
            else -> currentPosition + (itemsPerPage - currentPosition % itemsPerPage) // 向右滚动
        }

        // 确保targetPosition在有效范围内
        return min(layoutManager.itemCount - 1, max(targetPosition, 0))
    }
}
