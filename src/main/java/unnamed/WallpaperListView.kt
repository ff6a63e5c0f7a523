/*
 * A BaseCallback that receives a loaded list of WallPaperBean.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface WallpaperListView : BaseCallback {
    fun onDataLoaded(result: ArrayList<WallPaperBean>)
}
