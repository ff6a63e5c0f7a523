/*
 * Delivers a loaded list of wallpaper beans to a BaseCallback listener.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperCallback : BaseCallback {
    fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>)
}
