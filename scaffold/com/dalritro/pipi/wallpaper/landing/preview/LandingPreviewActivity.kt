// Temporary scaffold for LandingPreviewActivity (landing, A06).
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList

class LandingPreviewActivity : AppCompatActivity() {
    companion object {
        fun currentCategory(): CategoryBean? = null
        fun start(context: Context, list: LandingBeanList, pageTag: PageTag) {}
    }
}
