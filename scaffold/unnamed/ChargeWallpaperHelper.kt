package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ChargeWallpaperHelper(activity: Activity) {
    fun applyWallpaper(bean: WallPaperBean?) {}
}
