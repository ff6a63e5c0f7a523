package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** What the detail pager shows: the wallpapers and the one to open at. */
class PreviewParams(val wallPapers: List<WallPaperBean>, val initialPosition: Int = 0)
