/*
 * Holds one bottom tab's title, fragment and the resource ids of its unselected and selected
 * icons, set and read through plain accessors; NatureTabHelper supplies the list of such tabs.
 * Defaults are an empty title, no fragment and 0 for both ids.
 */
package unnamed

import androidx.fragment.app.Fragment

/**
 * 主页底部 Tab：标题、页面与图标
 */
class NatureTab {
    private var title: String = ""
    private var fragment: Fragment? = null
    private var iconRes: Int = 0
    private var selectedIconRes: Int = 0

    fun getTitle(): String = title

    fun setTitle(value: String) {
        title = value
    }

    fun getFragment(): Fragment? = fragment

    fun setFragment(value: Fragment?) {
        fragment = value
    }

    fun getIconRes(): Int = iconRes

    fun setIconRes(value: Int) {
        iconRes = value
    }

    fun getSelectedIconRes(): Int = selectedIconRes

    fun setSelectedIconRes(value: Int) {
        selectedIconRes = value
    }
}

/**
 * 由其它模块提供的 Tab 列表
 */
interface NatureTabHelper {
    fun getTabs(): ArrayList<NatureTab>
}
