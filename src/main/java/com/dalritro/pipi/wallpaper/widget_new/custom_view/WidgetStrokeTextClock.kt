/*
 * Draws clock text with an outline by painting it twice in each frame: first as a stroke in
 * strokeColor and strokeWidth, then as a normal fill in the view's own text color on top.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {

    private var strokeColor = Color.BLACK
    private var strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_2).toFloat()

    /**
     * Styleable index 0 is the stroke color and index 1 the stroke width; these fall back to black
     * and the pipi_dp_2 dimension.
     */
    init {
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.WidgetStrokeTextClock)
            strokeColor = ta.getColor(0, Color.BLACK)
            strokeWidth = ta.getDimensionPixelOffset(
                1, getDimenPixelSize(context, R.dimen.pipi_dp_2)
            ).toFloat()
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val paint = paint
        // The current color is saved here because the stroke pass replaces it.
        val orgColor = currentTextColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        setTextColor(strokeColor)
        super.onDraw(canvas)
        // Restoring fill style and the saved color before the second pass keeps the stroke color
        // from staying on as the view's text color.
        paint.style = Paint.Style.FILL
        setTextColor(orgColor)
        super.onDraw(canvas)
    }
}
