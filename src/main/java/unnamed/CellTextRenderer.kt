/*
 * Draws one lock cell's text onto a canvas, given its error flag, view mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface CellTextRenderer {
    fun drawCell(canvas: Canvas, cell: LockCell, error: Boolean, mode: LockViewMode, style: Int)
}
