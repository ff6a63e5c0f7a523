package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

object WallPaperModuleHelper {
    fun getSetCountByType(type: WallpaperEnumType): Int = 0
    fun setNotifyEnabled(z: Boolean) {}
}
