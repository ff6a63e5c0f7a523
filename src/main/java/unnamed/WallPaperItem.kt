/*
 * Pairs an integer position with a wallpaper bean as one value.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Equality and hashing use both fields, so mutating either changes them.
 */
data class WallPaperItem(var pos:Int,var wallPaperBean: WallPaperBean) {
}
