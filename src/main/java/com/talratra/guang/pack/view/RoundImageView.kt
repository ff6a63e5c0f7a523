/*
 * Rebuilds a clip path on every draw from the view's current size and either the circle flag or
 * the stored radii, then draws the image inside it. Each setter invalidates, so changes show on
 * the next frame.
 */
package com.talratra.guang.pack.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view clipped to a circle or to rounded corners (in pixels). */
class RoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    private var autoCircle = false
    /**
     * Eight values as x/y radius pairs in Path order: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private val radii = FloatArray(8)
    private val clip = Path()
    private val bounds = RectF()

    fun setAutoCircle(autoCircle: Boolean) {
        this.autoCircle = autoCircle
        invalidate()
    }

    fun setCusCorner(corner: Int) {
        setCusCorner(corner, corner, corner, corner)
    }

    fun setCusCorner(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        // Arguments are reordered to match that order, so setCusCorner(10, 20, 30, 40) stores
        // [10,10,20,20,40,40,30,30].
        floatArrayOf(topLeft.toFloat(), topRight.toFloat(), bottomRight.toFloat(), bottomLeft.toFloat())
            .forEachIndexed { i, r -> radii[2 * i] = r; radii[2 * i + 1] = r }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        clip.reset()
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        if (autoCircle) {
            // The radius is half the shorter side, so a 200×100 view gets a circle of radius 50
            // centred at (100, 50).
            clip.addCircle(bounds.centerX(), bounds.centerY(), minOf(width, height) / 2f, Path.Direction.CW)
        } else {
            clip.addRoundRect(bounds, radii, Path.Direction.CW)
        }
        // save and restore keep the clip limited to this view's own drawing.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
