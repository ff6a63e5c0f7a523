// Temporary scaffold for GravityPreviewActivity (gravity, A06).
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

class GravityPreviewActivity : AppCompatActivity() {
    object GravityPreviewLauncher {
        fun start(context: Context, list: GravityBeanList, pageTag: PageTag) {}
    }

    companion object {
        fun start(context: Context, list: GravityBeanList) {}
    }
}
