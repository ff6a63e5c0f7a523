/*
 * Draws a horizontal bar of ten equal segments in a base color and paints the first few over them
 * in a progress color. Every constructor reads both colors from styled attributes. Setting
 * progress stores it in tenths and triggers a redraw, so onDraw paints only whole segments.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.ColorParser
import unnamed.StringDecoder

class ChargeProgressView : FrameLayout {

    private var segmentColor: Int = 0
    private var progressColor: Int = 0
    private var paint: Paint? = null
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var context: Context

    var progress: Int = 0
        set(data) {
            // Integer division keeps only whole tens: 57 becomes 5 filled segments, and 9 fills
            // none.
            field = data / 10
            invalidate()
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 10 segments, each followed by a gap of a third of its width
        val segmentWidth: Float = width / 13f
        val offset: Float = segmentWidth / 3 //间隔的宽度

        paint?.color = segmentColor
        paint?.isAntiAlias = true

        // Segment j starts at j times (segment plus gap); with width 130 the segment is 10 and the
        // gap about 3.33, so the last segment spans 120 to 130.
        for (j in 0 until 10) {
            canvas.drawRect((j * offset + j * segmentWidth), 0f, (j * offset + j * segmentWidth + segmentWidth), height.toFloat(), paint!!)
        }
        paint?.color = progressColor

        for (j in 0 until progress) {
            canvas.drawRect((j * offset + j * segmentWidth), 0f, (j * offset + j * segmentWidth + segmentWidth), height.toFloat(), paint!!)
        }
    }

    fun initAttributes(set: AttributeSet?) {
        paint = Paint()
        val ta = context.obtainStyledAttributes(set, R.styleable.ChargeProgressView)
        // Attribute index 0 is the base color and index 1 the progress color, each falling back to
        // a parsed default when unset.
        segmentColor = ta.getColor(0, ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        progressColor = ta.getColor(1, ColorParser.parseColorOrDefault(StringDecoder.decode("")))

    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns a cached child, or looks it up and caches it only when found, so ids that are
     * missing are searched again on each call.
     */
    fun findCachedView(i: Int): View? {
        viewCache[i].let {
            if (it != null) {
                return it
            } else {
                var view = findViewById<View>(i)
                if (view != null) {
                    viewCache[i] = view
                }
                return view
            }
        }
    }
}
