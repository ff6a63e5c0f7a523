package com.dalritro.pipi.wallpaper.detail

import android.app.Activity

object WallPaperModuleHelper {
    fun setAsWallpaper(activity: Activity, path: String): Boolean = TODO()
}
