// Stand-in for Drake BRV's DefaultDecoration (com.drake.brv, not served): the gap between items.
package com.drake.brv

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation

/**
 * Only leaves gaps between items and draws nothing in them; BRV's DefaultDecoration also paints
 * the divider there with a colour or drawable.
 */
class DefaultDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    var orientation = DividerOrientation.HORIZONTAL
    private var size = 1

    fun setDivider(width: Int = 1, dp: Boolean = false) {
        size = if (dp) (width * context.resources.displayMetrics.density).toInt() else width
    }

    fun setDivider(width: Float, dp: Boolean = false) = setDivider(width.toInt(), dp)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        when (val manager = parent.layoutManager) {
            // in a grid, HORIZONTAL lines part the rows and VERTICAL ones the columns
            is GridLayoutManager -> {
                val span = manager.spanCount
                if (orientation == DividerOrientation.HORIZONTAL) {
                    if (position >= span) outRect.top = size
                } else {
                    val column = position % span
                    outRect.left = column * size / span
                    outRect.right = size - (column + 1) * size / span
                }
            }
            // in a list the gap always parts neighbouring items
            is LinearLayoutManager -> if (position > 0) {
                if (manager.orientation == RecyclerView.HORIZONTAL) outRect.left = size else outRect.top = size
            }
        }
    }
}
