/*
 * Interface for receiving the item the user clicked together with an action string.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

interface SetSuccessClickCallback {
    fun onItemClick(data: BaseBean, action: String)
}
