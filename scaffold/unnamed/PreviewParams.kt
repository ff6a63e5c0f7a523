// Temporary scaffold for unnamed.PreviewParams (detail, A03).
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class PreviewParams(val wallPapers: List<WallPaperBean>, val initialPosition: Int = 0)
