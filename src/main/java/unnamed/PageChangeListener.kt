package unnamed

import androidx.recyclerview.widget.RecyclerView

/** Paging callbacks of a detail adapter. */
interface PageChangeListener {
    fun onSelectedChanged(position: Int)

    fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {}
}
