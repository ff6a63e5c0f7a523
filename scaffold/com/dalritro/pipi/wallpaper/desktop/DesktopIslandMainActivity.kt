package com.dalritro.pipi.wallpaper.desktop

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class DesktopIslandMainActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
        fun startWithCode(context: Context, code: String) {}
        fun startWithExtras(context: Context, param: String, code: String) {}
    }
}
