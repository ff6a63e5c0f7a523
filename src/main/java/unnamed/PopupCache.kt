/*
 * Tracks open popup views without duplicates. dismissAll loops over a copy, so changes to the list
 * during dismiss don't disturb the loop, and then empties the list.
 */
package unnamed

import com.lxj.xpopup.core.BasePopupView

/**
 * 记录正在显示的弹窗，便于统一关闭、判断是否有弹窗
 */
object PopupCache {
    private val views = ArrayList<BasePopupView>()

    fun register(view: BasePopupView) {
        if (!views.contains(view)) views.add(view)
    }

    fun unregister(view: BasePopupView) {
        views.remove(view)
    }

    fun hasPendingViews(): Boolean = views.isNotEmpty()

    fun dismissAll() {
        ArrayList(views).forEach { it.dismiss() }
        views.clear()
    }
}
