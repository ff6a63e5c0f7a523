/*
 * Default colors for the lock view and a default line width of 1 dp.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue

object LockViewDefaults {
    val defaultColor = Color.WHITE
    val defaultHitColor = Color.parseColor("#FF3D7BF7")
    val defaultErrorColor = Color.parseColor("#FFF4333C")
    val defaultFillColor = Color.WHITE

    /**
     * applyDimension scales by the screen density, so 1 dp becomes 3 px on a screen whose density
     * is 3.0.
     */
    fun defaultLineWidth(resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics)
}
