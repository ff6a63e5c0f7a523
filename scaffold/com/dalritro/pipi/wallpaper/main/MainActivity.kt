// Temporary scaffold for MainActivity (shell, A01).
package com.dalritro.pipi.wallpaper.main

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    companion object {
        fun getSelectedTabIndex(): Int = 0
    }
}
