/*
 * Holds an image plus a small scale button in the bottom-end corner, and lets the user move the
 * whole frame by dragging it or resize it evenly by dragging the button. The down event picks a
 * mode. Move events then either shift the frame by the finger's screen delta or set its scale from
 * how far the finger is from the center, compared with where it started. The position and scale
 * recorded just after construction are restored whenever a new image is set, and the button is
 * shown only while an image is present. A map caches child lookups by id.
 */
package com.dalritro.pipi.wallpaper.iconmake.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.dalritro.pipi.wallpaper.R
import kotlin.math.sqrt
import unnamed.intDpToPx

class MovableScalableImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only views that were found are stored; entries stay until clearViewCache is called.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    private lateinit var imageView: ImageView
    private lateinit var scaleButton: ImageView

    private var isDragging = false
    private var isScaling = false

    private var lastTouchX = 0f
    private var lastTouchY = 0f

    private var startDistance = 0f
    /**
     * The scaleX value when scaling began; each move scales relative to this, not to the previous
     * move, so factors do not compound.
     */
    private var scaleAtDown = 1f

    /**
     * Baseline transform used by restoreTransform, filled in once by the post block in initViews.
     */
    private var savedScaleX = 1f
    private var savedScaleY = 1f
    private var savedX = 0f
    private var savedY = 0f

    init {
        initViews()
    }

    private fun initViews() {
        // 创建子 ImageView
        imageView = ImageView(this.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        addView(imageView)

        // 创建 ScaleButton
        scaleButton = ImageView(this.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                24.intDpToPx(this.context),
                24.intDpToPx(this.context)
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.END
                setMargins(
                    0,
                    0,
                    8.intDpToPx(context),
                    8.intDpToPx(context)
                )
            }
            setImageResource(R.drawable.ic_dialog_icon_make_board_btn_scale)
            // 初始隐藏
            visibility = GONE
        }
        addView(scaleButton)

        // 保存初始状态
        post {
            savedX = this.x
            savedY = this.y
            savedScaleX = this.scaleX
            savedScaleY = this.scaleY
        }
    }

    private fun restoreTransform() {
        scaleX = savedScaleX
        scaleY = savedScaleY
        x = savedX
        y = savedY
    }

    private fun distanceToCenter(x: Float, y: Float): Float {
        // The center is the frame's position plus half its width and height.
        val centerX = this.x + width / 2
        val centerY = this.y + height / 2
        val dx = x - centerX
        val dy = y - centerY
        return sqrt(dx * dx + dy * dy)
    }

    // 判断手势是否点击在 ScaleButton 上
    private fun isTouchingScaleButton(event: MotionEvent): Boolean {
        val rect = Rect()
        scaleButton.getGlobalVisibleRect(rect)
        return rect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The move branch updates this point after every event, so dx and dy are per-event
                // deltas rather than totals since the down event.
                lastTouchX = event.rawX
                lastTouchY = event.rawY

                // A press on the button chooses scaling and anywhere else chooses dragging;
                // returning true claims the gesture so the move and up events keep arriving here.
                if (isTouchingScaleButton(event)) {
                    isScaling = true
                    startDistance = distanceToCenter(event.rawX, event.rawY)
                    scaleAtDown = scaleX
                } else {
                    isDragging = true
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - lastTouchX
                val dy = event.rawY - lastTouchY

                if (isScaling) {
                    val currentDistance = distanceToCenter(event.rawX, event.rawY)
                    // Example: startDistance 100, currentDistance 150 and scaleAtDown 1.2 give
                    // factor 1.5 and newScale 1.8; both axes get the same value, so the aspect
                    // ratio is kept.
                    val scaleFactor = currentDistance / startDistance

                    val newScale = scaleAtDown * scaleFactor
                    scaleX = newScale
                    scaleY = newScale
                } else if (isDragging) {
                    x += dx
                    y += dy
                }

                lastTouchX = event.rawX
                lastTouchY = event.rawY
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing both flags ends the gesture; any action not listed falls through to
                // super.
                isDragging = false
                isScaling = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    // 封装所有 setter
    fun setImageDrawable(drawable: Drawable?) {
        // Resets position and scale before the new image appears, so each image starts from the
        // saved baseline.
        restoreTransform()
        imageView.setImageDrawable(drawable)
        // 根据是否有图片设置 ScaleButton 可见性
        scaleButton.visibility = if (drawable != null) VISIBLE else GONE
    }

    fun setImageResource(@DrawableRes resId: Int) {
        restoreTransform()
        imageView.setImageResource(resId)
        // 根据是否有图片设置 ScaleButton 可见性
        scaleButton.visibility = if (resId != 0) VISIBLE else GONE
    }

    // 小工具，提供颜色滤镜设置
    fun setImageColorFilter(color: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) {
        imageView.setColorFilter(color, mode)
    }

    fun clearImageColorFilter() {
        imageView.clearColorFilter()
    }

    // 为 true 时记录 ScaleButton 当前可见性并隐藏，为 false 时恢复记录的可见性
    fun setScaleButtonVisible(visible: Boolean) {
        if (visible) {
            scaleButton.tag = (scaleButton.visibility == VISIBLE)
            scaleButton.visibility = GONE
        } else {
            // A tag that was never set reads as null and, like false, yields GONE.
            scaleButton.visibility = if ((scaleButton.tag as Boolean?) == true) VISIBLE else GONE
        }
    }

    fun clearViewCache() = viewCache.clear()

    fun findCachedView(id: Int): View? {
        // Ids that are not found are not cached, so they are searched again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

}
