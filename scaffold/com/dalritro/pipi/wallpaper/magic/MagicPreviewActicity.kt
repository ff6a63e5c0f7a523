// Temporary scaffold for MagicPreviewActicity (magic wallpapers).
package com.dalritro.pipi.wallpaper.magic

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class MagicPreviewActicity : AppCompatActivity() {
    companion object {
        fun currentCategory(): CategoryBean? = null
    }
}
