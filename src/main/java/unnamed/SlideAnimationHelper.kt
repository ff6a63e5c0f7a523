/*
 * Slides views out of sight upward or downward and brings them back in, using TranslateAnimation
 * measured in multiples of the view's own height. The slide-out methods read and set one
 * isAnimating flag shared by all views, so while any slide-out runs, further slide-outs on any
 * view are ignored. The slide-in methods ignore that flag. A slide-out hides the view only when
 * the animation ends, while a slide-in makes the view visible before animating it.
 */
package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

/**
 * 共通的滑动动画辅助类
 * 提供从上、下滑出滑入的公共方法
 */
object SlideAnimationHelper {

    // 滑出动画是否正在执行
    private var isAnimating = false

    /**
     * 设置动画状态
     */
    @JvmStatic
    fun setAnimating(animating: Boolean) {
        // The animation listeners write this flag, and so can outside callers, so an outside reset
        // also unblocks slide-outs.
        isAnimating = animating
    }

    fun slideOutUp(v: View, duration: Long) {
        // Only a visible view slides out, and only when no other slide-out is marked as running.
        if (v.visibility == View.VISIBLE && !isAnimating) {
            // Y moves from 0 to -1 of the view's height, so the view ends exactly one height above
            // where it started.
            val animation = TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f
            )
            animation.duration = duration
            v.clearAnimation()
            // The animation is attached through the animation property rather than startAnimation,
            // so it begins when the view is next drawn.
            v.animation = animation
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    setAnimating(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Hiding only at the end keeps the view visible while it slides, and GONE also
                    // frees its layout space.
                    v.visibility = View.GONE
                    setAnimating(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
        }
    }

    fun slideOutDown(v: View, duration: Long) {
        if (v.visibility == View.VISIBLE && !isAnimating) {
            // The view travels 1.3 heights instead of 1; for example, a 100 px tall view moves 130
            // px down.
            val animation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.3f
            )
            animation.duration = duration
            v.clearAnimation()
            v.animation = animation
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                    setAnimating(true)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    v.visibility = View.GONE
                    setAnimating(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                    TODO("Not yet implemented")
                }
            })
        }
    }

    fun slideInUp(v: View, duration: Long) {
        // A view that is already visible is left alone, so a second call doesn't restart its
        // slide-in.
        if (v.visibility == View.VISIBLE) return
        // The view is made visible first so that it is drawn while sliding, starting from its
        // offset position.
        v.visibility = View.VISIBLE
        // Starts 1.3 heights below its place and ends in place, the reverse of slideOutDown.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1.3f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = duration
        v.clearAnimation()
        v.animation = animation
    }

    fun slideInDown(v: View, duration: Long) {
        if (v.visibility == View.VISIBLE) return
        v.visibility = View.VISIBLE
        // Starts one height above its place, the reverse of slideOutUp.
        val animation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f,
            Animation.RELATIVE_TO_SELF, 0f
        )
        animation.duration = duration
        v.clearAnimation()
        v.animation = animation
    }
}
