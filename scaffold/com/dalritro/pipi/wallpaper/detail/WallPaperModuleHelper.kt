package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

object WallPaperModuleHelper {
    fun getSetCountByType(type: WallpaperEnumType): Int = 0
    fun getCacheSeparatedPath(context: Context): String = ""
    fun reportSetStats(i: Int, i1: Int, i2: Int = 0) {}
}
