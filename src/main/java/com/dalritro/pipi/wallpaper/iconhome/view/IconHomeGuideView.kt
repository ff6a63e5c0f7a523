/*
 * Draws a full-screen dimmed overlay with a rounded transparent cutout around an anchor point and
 * a guide image above it. The cutout rectangle is computed once in the constructor. It is both the
 * area onDraw clears from the scrim and the only area onTouchEvent reacts to. The first press
 * inside it calls onDismiss, and the view stays attached unless that callback removes it.
 */
package com.dalritro.pipi.wallpaper.iconhome.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import unnamed.intDpToPx
import unnamed.intDpToPxFloat

/**
 * 首页引导
 */
class IconHomeGuideView(
    context: Context,
    anchorPoint: Point,
    private val onDismiss: () -> Unit
) : FrameLayout(context) {


    /**
     * Caches child lookups by id; findCachedView fills it and clearViewCache empties it.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    private val anchorPoint = Point(0, 0)
    private val paint = Paint()
    private val holeRect = RectF()
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val padding = 10.intDpToPxFloat(context)
    private val holeWidth = 200.intDpToPxFloat(context)
    private val holeHeight = 60.intDpToPxFloat(context)
    private val cornerRadius = 30.intDpToPxFloat(context)
    /**
     * Guards onDismiss so it runs only for the first press inside the cutout.
     */
    private var handled = false

    init {
        // Needed because FrameLayout skips onDraw by default.
        setWillNotDraw(false)
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        this.anchorPoint.set(anchorPoint.x, anchorPoint.y)
        val left = this.anchorPoint.x - padding
        val top = this.anchorPoint.y - padding
        // With anchor (100, 200) at density 1, the cutout spans left 90, top 190, right 290 and
        // bottom 250.
        holeRect.set(
            left, top, left + holeWidth,
            top + holeHeight
        )
        val ivGuide = ImageView(context)
        val lp = LayoutParams(
            254.intDpToPx(context),
            118.intDpToPx(context)
        )
        // The margins place the image 34dp right of and 128dp above the cutout's top-left corner;
        // for the example cutout that is 124 and 62.
        lp.leftMargin = (holeRect.left + 34.intDpToPx(context)).toInt();
        lp.topMargin = (holeRect.top - 128.intDpToPx(context)).toInt();
        ivGuide.setLayoutParams(lp);
        ivGuide.setImageResource(R.mipmap.img_dialog_icon_home_guide_see_more);
        addView(ivGuide);
    }

    override fun onDraw(canvas: Canvas) {
        //在新图层上绘制
        val saveCount = canvas.saveLayer(null, null)
        // The scrim and the CLEAR rounded rectangle are drawn into the offscreen layer, so the
        // cleared area exposes content below instead of going black.
        canvas.drawColor((0xB3000000).toInt())
        // 使用CLEAR模式的PorterDuffXfermode
        paint.xfermode = clearMode
        // 在该处绘制透明圆角矩形，即为"挖"了一个"洞"
        canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, paint)

        //重置
        paint.xfermode = null;
        canvas.restoreToCount(saveCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            if (holeRect.contains(x, y)) {
                if (!handled) {
                    handled = true
                    onDismiss.invoke()
                    return true
                }
            }
        }
        // Everything except the first down press inside the cutout gets default handling.
        return super.onTouchEvent(event)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // An id that isn't found makes the function return null without storing anything.
            findViewById(id) ?: return null
        }
    }

}
