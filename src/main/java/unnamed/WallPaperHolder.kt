/*
 * Holds a mutable wallpaper list and an index into it, starting at 0.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class WallPaperHolder {
    var wallpapers = arrayListOf<WallPaperBean>()
    var position = 0
}
