// Temporary scaffold for MulticlassWallpaperAct (detail, A03).
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class MulticlassWallpaperAct : AppCompatActivity() {
    companion object {
        fun start(context: Context, list: ArrayList<WallPaperBean>, pageTag: PageTag) {}
    }
}
