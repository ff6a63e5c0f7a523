/*
 * Contract for drawing the linked line over the hit lock cells onto a canvas, given the moving
 * point, error flag, mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LinkedLineRenderer {
    fun drawLinkedLine(
        canvas: Canvas, hitCellIndex: List<Int>, points: List<LockCell>,
        movingX: Float, movingY: Float,
        error: Boolean, mode: LockViewMode,
        style: Int
    )
}
