/*
 * A BaseCallback that also receives the list of MagicBean items to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

interface MagicView : BaseCallback {
    fun showMagicList(list: ArrayList<MagicBean>)
}
