// Temporary scaffold for WallPaperModuleHelper (detail, A03).
package com.dalritro.pipi.wallpaper.detail

import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean

object WallPaperModuleHelper {
    fun reportSetStats(i: Int, i1: Int, i2: Int = 0) {}
    fun getWallpaperFilePath(context: Context, bean: WallPaperBean): String = ""
    fun isNotifyEnabled(): Boolean = false
    fun getVideoCachePath(context: Context, bean: VideoCommunityBean): String = ""
}
