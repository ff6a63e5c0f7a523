// Temporary scaffold for IconLibActivity (icons, A04).
package com.dalritro.pipi.wallpaper.iconmake

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class IconLibActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
    }
}
