package unnamed

import android.app.Activity

class ThemeWallpaperHelper(activity: Activity) {
    fun applyWallpaper() {}
    fun onResume() {}
    fun onDestroy() {}
}
