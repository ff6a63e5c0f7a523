// Temporary scaffold for TouchWallpaperListAct (touch wallpaper, A06).
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

class TouchWallpaperListAct : AppCompatActivity() {
    object Launcher {
        fun start(context: Context, pageTag: PageTag) {}
    }

    companion object {
        val launcher = Launcher
    }
}
