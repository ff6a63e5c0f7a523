// Temporary scaffold for LandingPreviewActivity (landing wallpapers).
package com.dalritro.pipi.wallpaper.landing.preview

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

class LandingPreviewActivity : AppCompatActivity() {
    companion object {
        fun currentCategory(): CategoryBean? = null
    }
}
