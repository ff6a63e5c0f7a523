// Temporary scaffold for unnamed.RecyclerConfigurator (shared).
package unnamed

import androidx.recyclerview.widget.RecyclerView

object RecyclerConfigurator {
    fun configure(recyclerView: RecyclerView) {}
}
