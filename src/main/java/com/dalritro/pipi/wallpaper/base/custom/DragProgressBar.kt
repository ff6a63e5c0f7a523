/*
 * Draws a horizontal slider: a straight track line, a filled part cut from its start by
 * PathMeasure.getSegment, and a round thumb with a white inner knob at the progress point.
 * progress is a fraction of the track length; onSizeChanged rebuilds the track path and feeds it
 * to pathMeasure, and each onDraw draws track, filled part and thumb, then reports the percentage
 * to the callback. A drag only starts when ACTION_DOWN lands inside the thumb rectangle stored by
 * the last draw; each move then shifts progress by the finger's x change, clamped to the track.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.ConvertUtils
import unnamed.ColorParser
import unnamed.StringDecoder
import kotlin.math.floor
import kotlin.math.min

/**
 * use PathMeasure
 */
class DragProgressBar @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Created in initPaints during construction, so they are non-null in every draw.
     */
    private var thumbPaint: Paint? = null
    private var knobPaint: Paint? = null
    private var textPaint: Paint? = null
    private var strokePaint: Paint? = null

    private var pathMeasure: PathMeasure? = null
    private var progressPath: Path? = null
    private var trackPath: Path? = null
    private var fontMetrics: Paint.FontMetricsInt? = null

    private var progressCallBack: ProgressCallBack? = null
    interface ProgressCallBack{
        fun onProgressChanged(progress: Int)
    }
    fun setProgressCallBack(progressCallBack: ProgressCallBack){
        this.progressCallBack = progressCallBack
    }

    /* if progress drag down */
    private var dragging = false

    /* x of the last touch while dragging */
    private var downX = 0f

    /* line width */
    private val strokeWidth = ConvertUtils.dp2px(4f).toFloat()

    /* the size of thumb */
    private val thumbSize = ConvertUtils.dp2px(16f).toFloat()
    private var trackColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    private var progressColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    private var thumbColor = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
    private val knobColor = Color.WHITE
    /**
     * The setter stores the value as given, without clamping, and requests a redraw; only drag
     * input keeps it within 0..1.
     */
    var progress = 0.5f
        /**
         * set progress
         * @param value
         */
        set(value) {
            field = value
            invalidate()
        }
    private var thumbRect: RectF? = null
    private val textSize = 30f
    private val textColor = Color.WHITE
    private val trackStrokeWidth = 10f
    private val thumbSpacing = 20f
    private val textOffset = 10f
    private val label = StringDecoder.decode("")

    /**
     * set  track color and progress color
     * @param trackColor
     * @param progressColor
     */
    fun setColors(@ColorInt trackColor: Int, @ColorInt progressColor: Int) {
        this.trackColor = trackColor
        this.progressColor = progressColor
        this.thumbColor = progressColor
    }

    /**
     * Reads thumbColor and strokeWidth, so it must run after the property initializers; the init
     * block at the end of the class runs after all of them.
     */
    private fun initPaints() {
        //turn off hardware cache
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint!!.strokeCap = Paint.Cap.ROUND
        strokePaint!!.style = Paint.Style.STROKE
        strokePaint!!.strokeJoin = Paint.Join.ROUND
        strokePaint!!.strokeWidth = strokeWidth

        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint!!.style = Paint.Style.FILL
        thumbPaint!!.color = thumbColor

        knobPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        knobPaint!!.style = Paint.Style.FILL
        knobPaint!!.color = knobColor

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.strokeWidth = 1f
        textPaint!!.style = Paint.Style.FILL
        textPaint!!.color = textColor
        textPaint!!.textSize = textSize
        textPaint!!.textAlign = Paint.Align.CENTER

        fontMetrics = textPaint!!.fontMetricsInt

        trackPath = Path()
        progressPath = Path()
        pathMeasure = PathMeasure()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Every event, even one that misses the thumb, asks the parent not to intercept, so a
        // scrolling parent cannot take over a horizontal drag.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    /**
     * after progress changed listen for callbacks.
     * @param canvas
     */
    private fun notifyProgress(canvas: Canvas?) {
        // Runs on every draw, so the callback also fires on redraws where progress did not change.
        // Example: progress 0.456 gives floor(45.6) = 45.
        val currProgress: Int = floor(100 * progress).toInt()
        progressCallBack?.onProgressChanged(currProgress)
    }

    private fun drawThumb(canvas: Canvas) {
        val l: Float = pathMeasure!!.length * progress
        // The track starts at thumbSize / 2, so that offset turns a distance along the track into
        // a view x. Example: width 216 px and thumbSize 16 px give a length of 200; progress 0.5
        // puts the thumb center at 116.
        val progressX: Float = l + thumbSize / 2f

        thumbPaint!!.color = thumbColor
        // Kept for hit testing in onTouchEvent, so before the first draw no touch can start a
        // drag.
        thumbRect = RectF(
            progressX - thumbSize / 2,
            height / 2f - thumbSize / 2,
            progressX + thumbSize / 2,
            height / 2f + thumbSize / 2
        )
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2f, thumbPaint!!)
        // The knob is 4 dp smaller in radius than the thumb, leaving a 4 dp ring of thumb color
        // around it.
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2f - ConvertUtils.dp2px(4f),
            knobPaint!!
        )
    }

    private fun measureWidth(widthMeasureSpec: Int): Int {
        val specMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val specSize: Int = MeasureSpec.getSize(widthMeasureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize
        }
        // AT_MOST and UNSPECIFIED both give min(200, specSize) pixels.
        return min(200, specSize)
    }

    private fun measureHeight(heightMeasureSpec: Int): Int {
        val specMode: Int = MeasureSpec.getMode(heightMeasureSpec)
        val specSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize
        }
        // Without an exact height, the view is as tall as the thumb, whatever size the parent
        // offers.
        return thumbSize.toInt()
    }

    private fun drawProgressTrack(canvas: Canvas) {
        // getSegment appends to its destination path, so the filled path is cleared before each
        // draw.
        progressPath!!.reset()
        strokePaint!!.color = trackColor
        // The full track is drawn first, and the filled part is drawn over its start in the
        // progress color.
        canvas.drawPath(trackPath!!, strokePaint!!)

        val length: Float = pathMeasure!!.length * progress
        pathMeasure!!.getSegment(0f, length, progressPath, true)
        strokePaint!!.color = progressColor
        canvas.drawPath(progressPath!!, strokePaint!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgressTrack(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Insetting both ends by half the thumb keeps the thumb fully inside the view at progress
        // 0 and at progress 1.
        val startX = thumbSize / 2f
        val startY = h / 2f
        val endX = w - thumbSize / 2f
        val endY = startY
        trackPath!!.reset()
        trackPath!!.moveTo(startX, startY)
        trackPath!!.lineTo(endX, endY)
        // pathMeasure.length stays 0 until this call, so progress maps to positions only after the
        // first size change.
        pathMeasure!!.setPath(trackPath, false)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (thumbRect != null && thumbRect!!.contains(event.x, event.y)) {
                    downX = event.x
                    dragging = true
                }
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    // The change is measured from the previous event, not from the first touch,
                    // because downX is moved to the current x after each step.
                    val deltaX: Float = event.x - downX
                    var currX: Float = pathMeasure!!.length * progress + deltaX
                    // Example: length 200, progress 0.9 and deltaX +40 give 220, which is clamped
                    // to 200, so progress becomes 1.
                    currX = if (currX < 0) {
                        0f
                    } else if (currX > pathMeasure!!.length) {
                        pathMeasure!!.length
                    } else {
                        currX
                    }
                    progress = currX / pathMeasure!!.length
                    invalidate()
                    downX = event.x
                }
            }
        }
        // A down event outside the thumb returns false, so this view gets no more events from that
        // gesture; an up event also returns false, as it ends the drag.
        return dragging
    }

    init {
        initPaints()
    }


}
