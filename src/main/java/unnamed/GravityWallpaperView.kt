/*
 * Callback through which a page receives its loaded list of GravityBean items.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.GravityBean

interface GravityWallpaperView : BaseCallback {
    fun showGravityList(list: ArrayList<GravityBean>)
}
