/*
 * Callback through which a gallery page receives its loaded wallpaper list.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

interface GalleryView : BaseCallback {
    fun showGallery(list: ArrayList<WallPaperBean>)
}
