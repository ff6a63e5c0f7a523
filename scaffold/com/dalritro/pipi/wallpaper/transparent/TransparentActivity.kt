// Temporary scaffold for TransparentActivity (transparent, A06).
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

class TransparentActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, pageTag: PageTag) {}
    }
}
