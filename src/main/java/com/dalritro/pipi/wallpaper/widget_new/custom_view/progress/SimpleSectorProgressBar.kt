/*
 * Draws a filled oval in the background color, then a wedge over it in the progress color,
 * starting at 12 o'clock and sweeping clockwise. Setting progress or either color redraws the
 * view. Both shapes fill the view's full width and height, so a non-square view draws an ellipse.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 扇形进度：从12点方向顺时针画出 progress/100 的扇形
 */
class SimpleSectorProgressBar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
    View(context, attr) {

    var progress = 0f
        set(value) {
            // Clamps the value to 0..100, so 150 stores 100 and -5 stores 0. This keeps the sweep
            // in onDraw within 0..360 degrees.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    private val bounds = RectF()
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF7BC67B") }

    var progressBarColor: Int
        get() = progressPaint.color
        set(value) {
            progressPaint.color = value
            invalidate()
        }

    var backgroundProgressBarColor: Int
        get() = backgroundPaint.color
        set(value) {
            backgroundPaint.color = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawOval(bounds, backgroundPaint)
        // -90 degrees is 12 o'clock, and 3.6 degrees per unit turns 25 into a 90-degree quarter.
        // useCenter=true closes the arc to the center as a sector.
        canvas.drawArc(bounds, -90f, progress * 3.6f, true, progressPaint)
    }
}
