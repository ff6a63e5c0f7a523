// Temporary scaffold for PetAct (another area).
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

class PetAct : AppCompatActivity() {
    companion object {
        fun start(context: Context) {}
    }
}
