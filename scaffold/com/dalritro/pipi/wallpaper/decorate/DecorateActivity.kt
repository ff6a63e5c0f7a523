// Temporary scaffold for DecorateActivity (another area).
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class DecorateActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
    }
}
