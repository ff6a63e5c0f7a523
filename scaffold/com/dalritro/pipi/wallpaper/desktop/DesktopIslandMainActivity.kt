// Temporary scaffold for DesktopIslandMainActivity (another area).
package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class DesktopIslandMainActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
    }
}
