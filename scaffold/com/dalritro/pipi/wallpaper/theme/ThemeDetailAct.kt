// Temporary scaffold for ThemeDetailAct (theme, A04).
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class ThemeDetailAct : AppCompatActivity() {
    companion object {
        fun start(context: Context, id: String, autoSet: Boolean = false) {}
    }
}
