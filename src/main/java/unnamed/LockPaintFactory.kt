/*
 * Returns a new Paint on each call, with dithering and anti-aliasing turned on.
 */
package unnamed

import android.graphics.Paint

object LockPaintFactory {
    fun defaultPaint(): Paint = Paint().apply {
        isDither = true
        isAntiAlias = true
    }
}
