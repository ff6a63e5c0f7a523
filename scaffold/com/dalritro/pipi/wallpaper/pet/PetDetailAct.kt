// Temporary scaffold for PetDetailAct (pet, A08).
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.ExecInfo

class PetDetailAct : AppCompatActivity() {
    companion object {
        val default: ExecInfo? = null
        fun start(context: Context, bean: PetBean, pageTag: PageTag) {}
    }
}
