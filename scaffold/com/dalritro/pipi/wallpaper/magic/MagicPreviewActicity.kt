// Temporary scaffold for MagicPreviewActicity (magic, A06).
package com.dalritro.pipi.wallpaper.magic

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

class MagicPreviewActicity : AppCompatActivity() {
    companion object {
        fun start(context: Context, bean: MagicBean, originTag: PageTag) {}
    }
}
