/*
 * Lays children out at a fixed design size, then scales their drawing to whatever size this view
 * is given, so a widget designed at one size can be shown at another. The design size comes from
 * forceWidgetSize when it is set, otherwise from WidgetSizeProvider for the current category.
 * onMeasure and onLayout give children that size, and dispatchDraw scales the canvas by the view's
 * real size over the design size. dispatchTouchEvent divides touch coordinates by the same
 * factors, so touches land on the unscaled children.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.StringDecoder
import unnamed.WidgetSizeProvider

class WidgetScaleLayout @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {

    /**
     * Updated only in dispatchDraw, so touches that arrive before the first draw are mapped with a
     * factor of 1.
     */
    private var scaleX = 1f
    private var scaleY = 1f
    private var category: String = StringDecoder.decode("")
    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null
    private fun getWidgetSize() = forceWidgetSize
        ?: WidgetSizeProvider.getDimensionsOrDefault(context,category)

    private var forceInterceptTouchEvent = false

    override fun dispatchDraw(canvas: Canvas?) {
        val sizes = getWidgetSize()
        canvas ?: return
        // For example, a 300 px wide view with a 150 px design width gives scaleX 2.
        scaleX = width * 1f / sizes[0]
        scaleY = height * 1f / sizes[1]
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) return false
        // Undoes the draw scale: with scaleX 2, a touch at x 100 reaches the children at x 50. A
        // copy is dispatched so the caller's event keeps its own coordinates.
        val x = ev.x / scaleX
        val y = ev.y / scaleY
        val newEvent = MotionEvent.obtain(ev)
        newEvent.setLocation(x, y)
        val handled = super.dispatchTouchEvent(newEvent)
        newEvent.recycle()
        return handled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val sizes = getWidgetSize()
        // Children get the design size, not the real bounds; the canvas scale in dispatchDraw
        // stretches them to fit.
        super.onLayout(changed, left, top, left + sizes[0], top + sizes[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizes = getWidgetSize()
        val selfWidth = MeasureSpec.getSize(widthMeasureSpec)
        val selfHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(sizes[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(sizes[1], MeasureSpec.EXACTLY)
        )
        // Children are measured exactly at the design size, while this view reports the parent's
        // spec sizes whatever the spec mode.
        setMeasuredDimension(selfWidth, selfHeight)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    //强制尺寸，优先级大于category
    private var forceWidgetSize: IntArray? = null

    fun setCategory(category: String) {
        this.category = category
        // Clearing the forced size lets the category lookup in getWidgetSize take effect again.
        forceWidgetSize = null
    }

    fun setForceInterceptTouchEvent(intercept: Boolean) {
        forceInterceptTouchEvent = intercept
    }
    /**
     * The forced size takes priority over any category until setCategory is called.
     */
    fun setForceWidgetSize(forceSize : IntArray) {
        this.category = StringDecoder.decode("")
        forceWidgetSize = forceSize
    }

    interface WindowVisibilityListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }
}
