/*
 * Reports each item once as exposed when its view is fully on screen in a RecyclerView with a
 * LinearLayoutManager. On every scroll, or through postRefreshExposure, it walks the visible
 * positions below exposureLimit. For each it asks checkExposure for a flag and an item key and
 * calls onItemChecked. It calls onItemExposed only the first time a key appears; clearExposedItems
 * lets items be reported again.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Keys are compared by equals/hashCode of T.
     */
    private val exposedItems = HashSet<T>()

    abstract val exposureLimit: Int

    private fun isItemVisible(position: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager): Boolean {
        val view = layoutManager.findViewByPosition(position) ?: return false
        val itemRect = Rect()
        // Only fully shown views pass: a view clipped by the edge has a visible rect shorter than
        // its height.
        return view.getGlobalVisibleRect(itemRect) && (itemRect.bottom - itemRect.top) >= view.height
    }

    private fun refreshExposure(recyclerView: RecyclerView) {
        // Other layout managers are ignored, so nothing is reported.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstPosition = layoutManager.findFirstVisibleItemPosition()
        val lastPosition = layoutManager.findLastVisibleItemPosition()

        (firstPosition..lastPosition).asSequence()
            .filter { it < exposureLimit && isItemVisible(it, recyclerView, layoutManager) }
            .forEach { position ->
                val (isChecked, item) = checkExposure(position)
                onItemChecked(position)
                if (isChecked && item != null && !exposedItems.contains(item)) {
                    onItemExposed(position, item)
                    exposedItems.add(item)
                }
            }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshExposure(recyclerView)
    }

    abstract fun checkExposure(item: Int): Pair<Boolean, T?>

    abstract fun onItemExposed(position: Int, item: T)

    open fun onItemChecked(position: Int) {}

    fun postRefreshExposure(recyclerView: RecyclerView) {
        // The check runs 16 ms later on the view's handler, so positions are read when the posted
        // task runs, not at call time.
        recyclerView.postDelayed({ refreshExposure(recyclerView) }, 16)
    }

    fun clearExposedItems() {
        exposedItems.clear()
    }
}
