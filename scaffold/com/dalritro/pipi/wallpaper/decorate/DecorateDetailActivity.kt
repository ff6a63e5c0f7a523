// Temporary scaffold for DecorateDetailActivity (decorate, A07).
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DecorateDetailActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context, bean: WallPaperBean, isAutoSet: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {}
        fun start(context: Context, bean: WallPaperBean, originTag: PageTag) {}
    }
}
