// Temporary scaffold for PetDetailAct (pet, A08).
package com.dalritro.pipi.wallpaper.pet

import androidx.appcompat.app.AppCompatActivity
import unnamed.ExecInfo

class PetDetailAct : AppCompatActivity() {
    companion object {
        val default: ExecInfo? = null
    }
}
