/*
 * Draws one LockCell on a canvas using the error flag, mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface HitCellRenderer {
    fun drawCell(canvas: Canvas, cell: LockCell, error: Boolean, mode: LockViewMode, style: Int)
}
