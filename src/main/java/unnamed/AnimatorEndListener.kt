/*
 * Hands the end of a state-change animation to StateAnimHelper.finishAnimation, passing the
 * layout, view, status and extra captured at construction.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.drake.statelayout.StateLayout
import com.drake.statelayout.Status

class AnimatorEndListener(
    private val layout: StateLayout, private val view: View, private val status: Status,
    private val extra: Any?
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        StateAnimHelper.finishAnimation(layout, view, status, extra)
    }
}
