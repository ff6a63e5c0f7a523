/*
 * Callback pair: one chooses a quick-action bean for an action, the other clears that action.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean

interface CustomizeQuickListener {
    fun onItemSelected(action: Int, bean: CustomizeQuickBean)
    fun onItemCleared(action: Int)
}
