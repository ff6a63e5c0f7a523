/*
 * Full-screen lock cover that follows an upward finger drag and on release either slides away or
 * springs back. While dragging, onTouchEvent scrolls the content directly. On ACTION_UP it calls
 * smoothScrollTo, which starts the Scroller, and computeScroll then steps scrollY on each redraw
 * until the animation ends. Past the threshold it scrolls to the measured height, turns off touch
 * and calls dismissCallback with 1. Child views are looked up through findCachedView, which
 * memoizes findViewById results in viewCache.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.ValueListener
import unnamed.GlideLoader
import unnamed.StringDecoder
import java.util.LinkedHashMap

/**
 * 提供锁屏的全局滑动操作样式
 */
class LockView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(
    context,
    attrs,
    defStyleAttr
) {

    private val mScroller by lazy {
        Scroller(context)
    }
    private var downY: Float = 0f
    private var lastY = 0f
    /**
     * Height taken from the last onMeasure spec; it is the target scrollY of the dismiss
     * animation.
     */
    private var measuredHeight = 0
    /**
     * Scroll distance in pixels that a released drag must exceed to dismiss.
     */
    private var dismissThreshold = 350
    /**
     * Cleared after a dismiss, so later touches are ignored and returned as unhandled.
     */
    private var touchEnabled = true
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    var dismissCallback: ValueListener<Int>? = null

    init {
        addView(
            LayoutInflater
                .from(context)
                .inflate(R.layout.layout_lock_view, this, false)
        )
    }

    private fun smoothScrollTo(destX: Int, destY: Int) {
        val scrollX = this.scrollX
        val delta = destX - scrollX
        this.animateScrollBy(delta, destY - scrollY)
    }

    private fun animateScrollBy(dx: Int, dy: Int) {
        Tag.infoTag(
            StringDecoder.decode("") + scrollY + StringDecoder.decode("") + "$dy "
        )
        // Scroller only records the start and delta; invalidate triggers the redraw whose
        // computeScroll actually moves the view.
        mScroller.startScroll(
            0, scrollY,
            dx, dy
        )
        invalidate()
    }


    override fun computeScroll() {
        super.computeScroll()
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.currX, mScroller.currY)
            // Keeps requesting redraws until computeScrollOffset reports the animation finished.
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                lastY = event.y
                // dY is negative for an upward drag, so scrolling to -dY moves the content up; for
                // example, a 200 px upward drag gives scrollY 200.
                val dY = lastY - downY
                // 只在上滑或已经上移时跟随手指滚动
                if (dY < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * dY).toInt())
                }
            }
            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    // dismiss performance
                    smoothScrollTo(
                        0,
                        measuredHeight
                    )
                    touchEnabled = false
                    dismissCallback?.call(1)
                } else {
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
            else -> {}
        }
        return true
    }

    fun setDismissListener(callback: ValueListener<Int>?) {
        this.dismissCallback = callback
    }


    /**
     * 填充锁屏的相关信息
     */
    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val coverImgUrl = wallPaperBean.videoImg
        (findCachedView(R.id.imgBg) as ImageView).post {
            GlideLoader.with(context)
                .load(coverImgUrl)
                .into(findCachedView(R.id.imgBg) as ImageView)
        }
    }

    /** 清空View缓存 */
    fun clearViewCache() {
        viewCache.clear()
    }

    /** 从缓存中获取View对象 */
    fun findCachedView(id: Int): View? {
        // Ids whose lookup fails are not cached, so they are searched again on the next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
