// Temporary scaffold for TouchWallpaperDetailAct (touch wallpaper, A06).
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

class TouchWallpaperDetailAct : AppCompatActivity() {
    companion object {
        fun start(context: Context, bean: TouchWallpaperBean, fromList: Boolean, pageTag: PageTag) {}
    }
}
