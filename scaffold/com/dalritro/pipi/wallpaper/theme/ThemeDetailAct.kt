// Temporary scaffold for ThemeDetailAct (theme, A04).
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

class ThemeDetailAct : AppCompatActivity() {
    companion object {
        val themeIdExtraKey = ""
        fun launchWithDefaults(context: Context, id: String, originTag: PageTag) {}
    }
}
