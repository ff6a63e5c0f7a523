/*
 * Contract for drawing one lock cell on a Canvas, given its mode and unselected colour.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewDrawer {
    fun draw(canvas: Canvas, cell: LockCell, node: LockViewMode, unselectedColor: Int)
}
