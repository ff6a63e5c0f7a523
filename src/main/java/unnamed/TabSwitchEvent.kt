/*
 * An event carrying a tab index, which is 0 when none is given.
 */
package unnamed

class TabSwitchEvent(private val tabIndex: Int = 0) {
    fun getTabIndex(): Int = tabIndex
}
