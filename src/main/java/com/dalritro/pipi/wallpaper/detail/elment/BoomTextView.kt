/*
 * An AppCompatTextView with an endless scale pulse and an id lookup cache. startPulseAnimation
 * cancels and replaces any running animator, and onDetachedFromWindow cancels whichever animator
 * the field holds, whether it was set by the pulse or through anim.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class BoomTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    /**
     * 视图缓存：避免重复的 findViewById 查询
     */
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 根据视图ID查找子View，使用缓存避免重复查询
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A non-ViewGroup view matches only its own id, so the only view this can find and
            // cache is the view itself, and misses are never stored.
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 清除视图缓存
     */
    fun clearCache() {
        viewCache.clear()
    }

    var anim: ValueAnimator?
        get() = animator
        set(value) {
            animator = value
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Without this cancel, the infinite animator would keep updating the scale of a detached
        // view.
        animator?.cancel()
    }
    fun startPulseAnimation() {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener {
                // Dividing by 100 turns the 100 to 105 range into a scale of 1.0 to 1.05.
                val scale = (it.animatedValue as Float) / 100
                scaleX = scale
                scaleY = scale
            }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
