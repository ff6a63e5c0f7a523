// Temporary scaffold for TextLockMainActivity (another area).
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class TextLockMainActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
    }
}
