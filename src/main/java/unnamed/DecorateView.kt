/*
 * Adapts the paged wallpaper callback to view methods: page results go to onWallPapersLoaded and
 * error codes go to onLoadFailed.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface DecorateView : PagedWallPaperCallback {
    fun onWallPapersLoaded(walls: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int)

    override fun onPagedWallPapers(list: ArrayList<WallPaperBean>) = onWallPapersLoaded(list)

    override fun onLoadError(code: Int) = onLoadFailed(code)
}
