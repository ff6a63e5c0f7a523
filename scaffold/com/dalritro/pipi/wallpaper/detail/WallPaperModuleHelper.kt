package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.Context
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType

object WallPaperModuleHelper {
    fun reportSetStats(i: Int, i1: Int, i2: Int = 0) {}
    fun getWallpaperFilePath(context: android.content.Context, bean: com.dalritro.pipi.wallpaper.home.bean.WallPaperBean): String = ""
    fun isNotifyEnabled(): Boolean = false
    fun getVideoCachePath(context: android.content.Context, bean: com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean): String = ""
    fun getSetCountByType(type: WallpaperEnumType): Int = 0
    fun setNotifyEnabled(z: Boolean) {}
    fun setAsWallpaper(activity: Activity, path: String): Boolean = TODO()
    fun getCacheSeparatedPath(context: Context): String = ""
}
