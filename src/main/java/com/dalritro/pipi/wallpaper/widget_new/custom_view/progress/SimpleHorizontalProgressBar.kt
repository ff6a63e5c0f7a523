/*
 * Draws a horizontal progress bar as a rounded background with a fill from the left edge to a
 * fraction of the width, using either a drawable or a solid paint. The constructor reads colours,
 * the drawable, the corner radius and the initial progress from XML attributes. onSizeChanged
 * computes the bounds and a rounded clip path that onDraw relies on, and each public setter calls
 * invalidate to trigger a redraw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import unnamed.ColorParser
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import kotlin.jvm.JvmOverloads
import unnamed.StringDecoder

class SimpleHorizontalProgressBar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null)
    :View(context, attr) {

    companion object {
        private const val defaultMax = 100f
    }

    var progressBarDrawable: Drawable ? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Clamped only from above and only when set, so a negative value passes through and lowering
     * progressMax later does not re-clamp it.
     */
    var progress = 0f
        set(value) {
            field = if (value <= progressMax) value else progressMax
            invalidate()
        }

    var progressMax = defaultMax
        set(value) {
            field = if (field >= 0) value else defaultMax
            invalidate()
        }

    /**
     * Both stay empty until onSizeChanged runs at the first layout.
     */
    private val bounds = RectF()
    private val clipPath = Path()
    private val backgroundPaint: Paint
    private val progressPaint: Paint


    /**
     * Defaults to 3dp and may be overridden by the attribute read in the init block; the clip path
     * picks up the value at the next size change.
     */
    private var cornerRadius = 0f

    init {
        backgroundPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_3).toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            strokeWidth = getDimenPixelSize(context, R.dimen.pipi_dp_3).toFloat()
            strokeCap = Paint.Cap.ROUND
            style = Paint.Style.FILL
        }

        cornerRadius = getDimenPixelSize(context, R.dimen.pipi_dp_3).toFloat()
        // Without attributes both paints keep the Paint default colour and progress stays 0.
        if (attr != null) {
            // Indices into R.styleable.SimpleProgressBar
            val ta = context.obtainStyledAttributes(attr, R.styleable.SimpleProgressBar)
            ta.run {
                val progressColor = getColor(3, Color.WHITE)
                progressBarDrawable = getDrawable(4)
                cornerRadius = getDimensionPixelSize(5,
                        getDimenPixelSize(context, R.dimen.pipi_dp_3)).toFloat()
                progressPaint.color = progressColor
                backgroundPaint.color = getColor(0, ColorParser.parseColorOrDefault(StringDecoder.decode("")))
                // Goes through the setter, so it is clamped against progressMax, which already
                // holds defaultMax because that property is initialised before this block.
                progress = getFloat(2, 0f)
                // Must come after all reads, since the TypedArray cannot be used once recycled.
                recycle()
            }
        }


    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        // Clipping gives a drawable fill the same rounded corners as the background, since the
        // drawable itself is drawn into a plain rectangle.
        canvas.clipPath(clipPath)

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)
        // For example, a width of 200, progress 30 and max 100 give progressEnd = 60; bounds.right
        // equals the width because left is always 0.
        val progressEnd = (bounds.right * progress) / progressMax
        // A drawable is stretched over just the filled part; otherwise a rounded rectangle is
        // painted with progressPaint.
        progressBarDrawable?.let {
            it.setBounds(bounds.left.toInt(), bounds.top.toInt(), progressEnd.toInt(), bounds.bottom.toInt())
            it.draw(canvas)
        } ?: canvas.drawRoundRect(bounds.left, bounds.top, progressEnd, bounds.bottom,
                cornerRadius, cornerRadius, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Rebuilds the bounds to cover the whole view and regenerates the clip path with the
        // current corner radius.
        bounds.set(0f, 0f, width * 1.0f, height * 1.0f)
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    }

}
