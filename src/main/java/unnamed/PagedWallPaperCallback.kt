/*
 * Adds delivery of a loaded wallpaper list to BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface PagedWallPaperCallback : BaseCallback {
    fun onPagedWallPapers(list: ArrayList<WallPaperBean>)
}
