// Temporary scaffold for DeskAct (A08).
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class DeskAct : AppCompatActivity() {
    companion object {
        fun launch(context: Context) {}
    }
}
