package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

object WallPaperModuleHelper {
    fun getSetCountByType(type: WallpaperEnumType): Int = 0
    fun setAsWallpaper(activity: Activity, path: String): Boolean = TODO()
}
