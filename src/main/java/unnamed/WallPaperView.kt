/*
 * A BaseCallback that also shows a list of WallPaperBean items.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperView : BaseCallback {
    fun showWallPapers(list: ArrayList<WallPaperBean>)
}
