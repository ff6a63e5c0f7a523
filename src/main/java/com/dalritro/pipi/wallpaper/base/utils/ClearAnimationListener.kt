/*
 * Android animation listener that, once an animation finishes, detaches it from the view passed
 * in; start and repeat events are ignored.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * <pre>
 *     desc   : 动画结束时调用 view.clearAnimation()
 * </pre>
 */
class ClearAnimationListener(private val view: View) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    /**
     * clearAnimation removes the finished Animation from the view, so the view no longer holds it.
     */
    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
