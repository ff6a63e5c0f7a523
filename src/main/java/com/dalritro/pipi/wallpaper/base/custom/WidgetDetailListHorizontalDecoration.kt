/*
 * Horizontally centres the first and last items of a RecyclerView by giving them outer margins of
 * half the screen width minus half the item width, with fixed spacing everywhere else. Instead of
 * filling outRect, getItemOffsets writes margins straight into each child's layout params.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import unnamed.ResourceConfigEntity
import unnamed.StringDecoder

class WidgetDetailListHorizontalDecoration(
    var context: Context,
    item0: ResourceConfigEntity,
    itemN: ResourceConfigEntity
) :
    RecyclerView.ItemDecoration() {
    /**
     * Lazy, so each edge distance is computed once, on first layout, from the screen width at that
     * moment and then kept.
     */
    private val startDistance by lazy {
        computeDistance(item0)
    }
    private val endDistance by lazy {
        computeDistance(itemN)
    }

    private var itemSpacing: Int = ConvertUtils.dp2px(20f)

    private fun computeDistance(entity: ResourceConfigEntity): Int {
        return when (entity.category) {
            // Either of the two decoded categories uses the pipi_dp_305 item width and every other
            // category uses pipi_dp_140. For example, a 1080 px screen and a 420 px dimension give
            // 540 − 210 = 330 px, which centres that item.
            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_305) / 2)
            }

            StringDecoder.decode("") -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_305) / 2)
            }

            else -> {
                (ScreenUtils.getScreenWidth() / 2) - (context.resources.getDimensionPixelSize(com.dalritro.pipi.wallpaper.R.dimen.pipi_dp_140) / 2)
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        var position = parent.getChildAdapterPosition(view)
        var layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Index of the last item. With a single item, position 0 matches both checks, but the
        // first branch wins, so only the start distance is applied.
        var itemCount = parent.adapter!!.itemCount - 1
        if (position == 0) {
            layoutParams.setMargins(startDistance, 0, itemSpacing, 0)
        } else if (position == itemCount) {
            layoutParams.setMargins(itemSpacing, 0, endDistance, 0)
        } else {
            // Neighbouring middle items each get 20 dp per side, so the visible gap between two of
            // them is 40 dp.
            layoutParams.setMargins(itemSpacing, 0, itemSpacing, 0)
        }
        view.layoutParams = layoutParams
        // The base call leaves outRect empty, so all spacing comes from the margins set above.
        super.getItemOffsets(outRect, view, parent, state)
    }
}
