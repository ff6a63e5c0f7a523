/*
 * Fades a view by alpha. Showing makes the view visible first, then fades it to 1; hiding fades it
 * to 0, then sets it GONE when the animation ends.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** Fades a view in or out. */
object AnimationUtils {
    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    fun animateState(view: View, state: AnimationState, duration: Long) {
        val shown = state == AnimationState.STATE_SHOWN
        if (shown) view.visibility = View.VISIBLE
        view.animate().alpha(if (shown) 1f else 0f).setDuration(duration)
            .withEndAction { if (!shown) view.visibility = View.GONE }.start()
    }
}
