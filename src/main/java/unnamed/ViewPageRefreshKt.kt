/*
 * Swaps this view in its parent for a PageRefreshLayout that takes the same id, index and layout
 * params and holds the view as its refresh content.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import com.drake.brv.PageRefreshLayout

fun View.wrapWithPageRefresh(enableLoadMore: Boolean = true, stateEnabled: Boolean = true): PageRefreshLayout {
    val pageRefresh = PageRefreshLayout.想畅想想
    val context = this.context
    val overlay = PageRefreshLayout(context)
    // Throws if the view has no ViewGroup parent.
    val parentGroup = parent as ViewGroup
    overlay.id = id
    val idx = parentGroup.indexOfChild(this)
    val params = layoutParams
    // The view is removed first, since a view may have only one parent.
    parentGroup.removeView(this)
    overlay.setRefreshContent(this)
    parentGroup.addView(overlay, idx, params)
    overlay.setEnableLoadMore(enableLoadMore)
    overlay.setStateEnabled(stateEnabled)
    overlay.想畅玩玩想想()
    return overlay
}
