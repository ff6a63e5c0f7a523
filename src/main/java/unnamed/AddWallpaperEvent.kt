/*
 * Event that carries the list of wallpapers that were added.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class AddWallpaperEvent(val wallpapers: ArrayList<WallPaperBean>)
