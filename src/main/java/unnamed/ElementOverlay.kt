/*
 * Fills a horizontal element list over the scene and shows the overlay. Tapping an item marks it
 * selected in the adapter and asks the GL view to draw again.
 */
package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/** The element list over a made magic wallpaper's scene: the picked element is the one the wallpaper sparks. */
class ElementOverlay(private val root: View, private val elements: List<ElementBean>, private val glView: GLSurfaceView) {
    private val adapter = ElementAdapter()

    fun show() {
        // Looked up in root on each call, so root's layout must contain this list.
        val list = root.findViewById<RecyclerView>(R.id.recyclerViewElements)
        list.layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        // Calling show again refills the same adapter and replaces its click listener.
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            // The redraw lets the scene pick up the newly selected element.
            glView.requestRender()
        }
        root.visibility = View.VISIBLE
    }
}
