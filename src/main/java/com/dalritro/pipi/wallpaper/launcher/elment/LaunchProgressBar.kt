/*
 * Draws a horizontal loading bar: a rounded background track, a rounded gradient-filled bar whose
 * right edge follows the current progress, and a white triangle that appears at the bar's tip near
 * the end. setCurProgress turns a percentage into a pixel width and triggers a redraw.
 * startAnimation drives that from 0 to 95 over 1.5 seconds and notifies an optional listener at
 * 95. A small map also caches view lookups by ID.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.ColorParser
import unnamed.StringDecoder

class LaunchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 控件宽度
     */
    private var width = ConvertUtils.dp2px(218F)

    /**
     * 控件高度
     */
    private var height = ConvertUtils.dp2px(10F)

    /**
     * 背景画笔
     */
    private var backgroundPaint: Paint = Paint()

    /**
     * 进度条画笔
     */
    private var progressPaint: Paint = Paint()

    /**
     * 三角形画笔
     */
    private var tipPaint: Paint = Paint()

    private var progressWidth: Float = 0F


    /**
     * 设置渐变色
     */
    private val gradientLazy = lazy {
        LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            intArrayOf(
                ColorParser.parseColorOrDefault(StringDecoder.decode("")),
                ColorParser.parseColorOrDefault(StringDecoder.decode("")),
            ),
            null,
            Shader.TileMode.CLAMP
        )
    }
    private val gradient by gradientLazy


    private val trianglePath = Path()

    init {
        backgroundPaint.color = ColorParser.parseColorOrDefault(StringDecoder.decode(""))
        progressPaint.shader = gradient
        tipPaint.color = Color.WHITE
        tipPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // A corner radius of half the height gives both bars semicircular ends.
        canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), height / 2f, height / 2f, backgroundPaint)
        canvas?.drawRoundRect(0f, 0f, progressWidth, height.toFloat(), height / 2f, height / 2f, progressPaint)
        // The tip is drawn only within one bar-height of the right edge: with width 600 and height
        // 30 it appears once progressWidth passes 570, i.e. above 95%.
        if (progressWidth > width - height) {
            trianglePath.reset()
            // The triangle spans from progressWidth minus height to progressWidth, with its point
            // at mid-height.
            trianglePath.moveTo(progressWidth - height, 0f)
            trianglePath.lineTo(progressWidth, height / 2F)
            trianglePath.lineTo(progressWidth - height, height.toFloat())
            trianglePath.close()
            canvas?.drawPath(trianglePath, tipPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Uses the spec sizes whatever the measure mode, replacing the dp defaults.
        width = MeasureSpec.getSize(widthMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    fun setCurProgress(progress: Float) {
        // Progress is a percentage of the measured width: 50 on a 600 px width gives 300.
        progressWidth = width * (progress / 100F)
        invalidate()
    }

    /**
     * 进度条播放进度回调
     */
    interface OnCompleteListener{
        fun onComplete()
    }

    /**
     *  开始加载进度条动画
     *
     *  @param listener 进度条播放进度回调
     */
    fun startAnimation(listener: OnCompleteListener? = null) {
        val animator = ValueAnimator.ofFloat(0f, 95f)
        animator.addUpdateListener { animation: ValueAnimator? ->
            val curProgress = animation?.animatedValue as Float
            setCurProgress(curProgress)
            // The listener fires only on an update whose value is exactly 95, the animator's end
            // value.
            if (curProgress == 95f) {
                listener?.onComplete()
            }
        }
        animator.duration = 1500
        animator.start()
    }

    /**
     * Clears the view cache.
     */
    fun clearViewCache() {
        // Needed if views are removed or replaced, since cached references are never checked
        // again.
        viewCache.clear()
    }

    /**
     * 存储 findViewById 提高查找速度减少耗时.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Finds a view by its ID in the view hierarchy, caching the result for faster access.
     *
     * @param viewId The ID of the view to find.
     * @return The found view, or null if not found.
     */
    fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        // Only found views are stored, so an ID with no view is searched again on every call.
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

}
