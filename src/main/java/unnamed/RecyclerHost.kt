/*
 * Contract giving the host's RecyclerView and an item id for each adapter position.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表曝光统计的宿主：提供列表和每一项的 id
 */
interface RecyclerHost {
    val hostRecyclerView: RecyclerView

    fun getVideoIdAt(position: Int): String
}
