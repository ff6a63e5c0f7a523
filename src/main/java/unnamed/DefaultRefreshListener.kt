/*
 * Implements every u91 callback with an empty body, so a subclass can override only the refresh,
 * drag and finish events it cares about and inherit no-ops for the rest. The callbacks take the
 * refresh layout, a header or footer component, drag percent and offsets, success flags and
 * RefreshState transitions from the SmartRefreshLayout library.
 */
package unnamed

import android.annotation.SuppressLint
import com.scwang.smart.refresh.layout.constant.RefreshState

open class DefaultRefreshListener : u91 {
    override fun 想想玩想玩转畅想转(component: i91?, height: Int, maxDragHeight: Int) {
    }

    override fun 想想转想玩畅玩畅(refreshLayout: l91) {
    }

    override fun 想玩转畅畅玩转畅转畅(
        component: i91?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun 想畅畅畅转(component: j91?, height: Int, maxDragHeight: Int) {
    }

    override fun 想转转玩畅转(component: j91?, height: Int, maxDragHeight: Int) {
    }

    override fun 玩玩玩畅转想想想转玩(component: i91?, height: Int, maxDragHeight: Int) {
    }

    override fun 畅畅转想转玩想玩(
        component: j91?,
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    /**
     * Turns off Android lint's RestrictedApi check for this override only.
     */
    @SuppressLint("RestrictedApi")
    override fun 畅转想转(
        refreshLayout: l91,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    /**
     * Empty like the others, so calling it has no side effects.
     */
    override fun 畅转玩想转畅转想玩玩(refreshLayout: l91) {
    }

    override fun 畅转转想转畅想玩想畅(component: i91?, success: Boolean) {
    }

    override fun 转想转玩玩畅(component: j91?, success: Boolean) {
    }
}
