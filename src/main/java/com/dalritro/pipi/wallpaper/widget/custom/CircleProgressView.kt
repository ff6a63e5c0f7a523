/*
 * Draws a circular progress ring with four parts: a full circle in one color, a clockwise arc from
 * twelve o'clock in the progress color, a round dot capping the arc's end, and optional centered
 * text. setProgress clamps the value to the maximum, converts it to a sweep angle and triggers a
 * redraw. setText stores the label and also triggers a redraw. Colors, stroke width and boldness
 * are read from styled attributes in every constructor.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.ColorParser
import unnamed.StringDecoder

class CircleProgressView : FrameLayout {

    private var text: String? = null
    private var bold: Boolean = false
    private var progressColor = 0//完成进度的颜色
    private var backgroundColor = 0
    private var sweepAngle = 0
    private var paint: Paint? = null
    private var textSize: Float = 0f
    private var progress = 0
    private var accentColor: Int = 0
    private var textColor: Int = 0

    private var strokeWidth: Int = 0
    private var circleColor: Int = 0

    var viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var context: Context

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Both center coordinates use the width. The radius is inset by half the stroke, so the
        // ring's outer edge touches the view's side.
        val centerX: Int = width / 2
        val centerY: Int = width / 2
        val radius: Int = width / 2 - strokeWidth / 2

        paint?.color = circleColor
        paint?.strokeWidth = strokeWidth.toFloat()
        paint?.style = Paint.Style.STROKE

        paint?.isAntiAlias = true
        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius.toFloat(), paint!!)
        paint?.color = progressColor
        val rectF = RectF((centerX - radius).toFloat(), (centerY - radius).toFloat(), (centerX + radius).toFloat(), (centerY + radius).toFloat())
        canvas.drawArc(rectF, -90f, sweepAngle.toFloat(), false, paint!!)

        // Rotating by sweepAngle - 90 and then moving out one radius lands on the arc's end. At
        // progress 25 the sweep is 90 and the rotation 0, so the dot sits at three o'clock. save
        // and restore undo only this transform.
        canvas.save()
        paint?.style = Paint.Style.FILL
        canvas.translate(centerX.toFloat(), centerY.toFloat())
        canvas.rotate((sweepAngle - 90).toFloat())
        canvas.translate(radius.toFloat(), 0f)
        canvas.drawCircle(0f, 0f, strokeWidth.toFloat() / 2, paint!!)
        canvas.restore()

        // This translate is kept, so the text below is positioned relative to the circle's center.
        canvas.translate(centerX.toFloat(), centerY.toFloat())

        paint?.strokeWidth = 0f
        paint?.color = textColor
        if (bold) {
            paint?.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // Text size shrinks as the label gets longer: radius 60 with "75%" gives 20px.
            textSize = radius.toFloat() / text!!.length
            paint?.textSize = textSize
            val measureText = paint?.measureText(text)!!
            // Shifting left by half the measured width centers the text horizontally, and a
            // baseline half the text size below the center roughly centers it vertically.
            canvas.drawText(text!!, -measureText / 2, textSize / 2, paint!!)
        }

    }

    fun getProgress(): Int = progress

    fun getText(): String? = text

    fun setProgress(progress: Int) {
        // Values above 100 clamp to 100 and a full circle. Otherwise integer math gives the angle,
        // so 33 maps to 118 degrees.
        this.progress = if (progress > MAX_PROGRESS) {
            sweepAngle = 360
            MAX_PROGRESS
        } else {
            sweepAngle = progress * 360 / MAX_PROGRESS
            progress
        }
        invalidate()
    }

    fun setText(text: String?) {
        this.text = text
        invalidate()
    }

    fun initAttributes(set: AttributeSet?) {
        paint = Paint()
        val ta = context.obtainStyledAttributes(set, R.styleable.CircleProgressBar)
        //circle background color
        circleColor = ta.getColor(2, ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        accentColor = ta.getColor(0, resources.getColor(R.color.blue))
        progressColor = ta.getColor(3, ColorParser.parseColorOrDefault(StringDecoder.decode("")))
        bold = ta.getBoolean(4, false)
        textColor = ta.getColor(5, Color.BLACK)
        // Stroke width falls back to 4dp converted to pixels.
        strokeWidth = ta.getDimensionPixelOffset(1, ConvertUtils.dp2px(4f))
        ta.recycle()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches only lookups that find a view, so ids that are not found are searched again on every
     * call.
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

    companion object {
        //最大进度
        private val MAX_PROGRESS = 100
    }
}
