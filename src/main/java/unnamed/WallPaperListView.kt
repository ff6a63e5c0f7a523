/*
 * BaseCallback's onLoadError is forwarded to onLoadFailed, which does nothing unless it is
 * overridden.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallPaperListView : BaseCallback {
    fun onDataLoaded(list: ArrayList<WallPaperBean>)

    fun onLoadFailed(code: Int) {}

    override fun onLoadError(code: Int) = onLoadFailed(code)
}
